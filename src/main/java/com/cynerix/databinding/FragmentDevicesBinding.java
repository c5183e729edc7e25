/*
 * Data-binding base for the fragment_devices layout, exposing a LoadingButton, a RecyclerView and
 * a MaterialToolbar plus a bindable DevicesViewModel variable. The static inflate and bind methods
 * route through ViewDataBinding and DataBindingUtil, which produce the concrete subclass that
 * implements setViewModel. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.cynerix.R;
import com.cynerix.presentation.common.widget.button.LoadingButton;
import com.cynerix.presentation.devices.DevicesViewModel;

public abstract class FragmentDevicesBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton action;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialToolbar toolbar;

  @Bindable
  protected DevicesViewModel mViewModel;

  protected FragmentDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingButton action, RecyclerView recycler, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  /**
   * Abstract: this class only declares the setter, and getViewModel reports whatever value the
   * implementation keeps in mViewModel.
   */
  public abstract void setViewModel(@Nullable DevicesViewModel viewModel);

  @Nullable
  public DevicesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_devices through the data binding machinery with the given
    // component. The explicit type argument fixes the return type.
    return ViewDataBinding.<FragmentDevicesBinding>inflateInternal(inflater, R.layout.fragment_devices, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDevicesBinding>inflateInternal(inflater, R.layout.fragment_devices, null, false, component);
  }

  public static FragmentDevicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDevicesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_devices; the layout id tells
    // ViewDataBinding which binding to create for it.
    return (FragmentDevicesBinding)bind(component, view, R.layout.fragment_devices);
  }
}
