/*
 * Gives the about screen's layout a typed handle: five views taken from the layout plus two view
 * models that expressions in the layout can read. The static factories either inflate
 * R.layout.fragment_about or attach to a view that is already inflated. The overloads without a
 * component forward to the ones that take DataBindingUtil's default component, and those pass the
 * layout id to ViewDataBinding, which builds the concrete binding. The setters are abstract, so a
 * subclass decides how setting a model schedules a refresh; the getters return the protected
 * fields that the subclass writes.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.cynerix.R;
import com.cynerix.presentation.about.AboutViewModel;
import com.cynerix.presentation.common.AppVersionViewModel;

/**
 * Each view field is final and is assigned once in the constructor, so a binding instance stays
 * tied to one inflated hierarchy.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutFragmentAppVersionText;

  @NonNull
  public final AppCompatTextView licenses;

  @NonNull
  public final AppCompatTextView policy;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView tos;

  /**
   * Written by the subclass setter and returned by getAppVersionViewModel; it stays null until a
   * model is set.
   */
  @Bindable
  protected AppVersionViewModel mAppVersionViewModel;

  @Bindable
  protected AboutViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
   * from it; the views arrive already found in the layout.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutFragmentAppVersionText, AppCompatTextView licenses, AppCompatTextView policy,
      MaterialToolbar toolbar, AppCompatTextView tos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutFragmentAppVersionText = aboutFragmentAppVersionText;
    this.licenses = licenses;
    this.policy = policy;
    this.toolbar = toolbar;
    this.tos = tos;
  }

  public abstract void setAppVersionViewModel(@Nullable AppVersionViewModel appVersionViewModel);

  @Nullable
  public AboutViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  @Nullable
  public AppVersionViewModel getAppVersionViewModel() {
    return mAppVersionViewModel;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only fills in the default component; the layout id and the attach decision are handled by
    // the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses fragment_about's id so ViewDataBinding picks the binding class for that layout before
    // the cast.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
