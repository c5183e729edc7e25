/*
 * Declares the binding contract for the item_device row. It exposes two views, a loading button
 * and a name label, and three bindable variables: the device item, the devices view model and the
 * adapter position. The setters are abstract, and the subclass stores each value and schedules a
 * rebind. Every static inflate and bind overload ends in ViewDataBinding's inflate or bind for
 * R.layout.item_device, passing either the caller's component or DataBindingUtil's default one.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynerix.R;
import com.cynerix.presentation.common.widget.button.LoadingButton;
import com.cynerix.presentation.devices.DeviceItem;
import com.cynerix.presentation.devices.DevicesViewModel;

public abstract class ItemDeviceBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton action;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Backing fields for the bindable variables; the getters read them directly, so they show the
   * last value a setter stored even before the views have been rebound.
   */
  @Bindable
  protected DeviceItem mDevice;

  @Bindable
  protected DevicesViewModel mViewModel;

  /**
   * Boxed so it can be null; the subclass unboxes it with safeUnbox, which turns null into 0.
   */
  @Bindable
  protected Integer mAdapterPosition;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; ItemDeviceBindingImpl
   * passes 2 for its two LiveData sources.
   */
  protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingButton action, AppCompatTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.name = name;
  }

  public abstract void setDevice(@Nullable DeviceItem device);

  @Nullable
  public DeviceItem getDevice() {
    return mDevice;
  }

  public abstract void setViewModel(@Nullable DevicesViewModel viewModel);

  @Nullable
  public DevicesViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setAdapterPosition(@Nullable Integer adapterPosition);

  @Nullable
  public Integer getAdapterPosition() {
    return mAdapterPosition;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads only fill in DataBindingUtil's default component and delegate
    // to the Object-typed variants.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object. Please use the other variant
   * inflate(LayoutInflater, ViewGroup, boolean).
   */
  @NonNull
  @Deprecated
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_device and returns the binding tied to that layout, cast to
    // this type.
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object. Please use the other variant
   * inflate(LayoutInflater).
   */
  @NonNull
  @Deprecated
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, null, false, component);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object. Please use the other variant
   * bind(View).
   */
  @NonNull
  @Deprecated
  public static ItemDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // bind(Object, View, int) resolves the binding for a view inflated from item_device; the cast
    // fails if the view came from another layout.
    return (ItemDeviceBinding)bind(component, view, R.layout.item_device);
  }
}
