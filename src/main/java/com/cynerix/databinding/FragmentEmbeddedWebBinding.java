/*
 * Data-binding base for the fragment_embedded_web layout, holding a MaterialToolbar and a WebView
 * plus two bindable variables: a String title and a boolean progress flag. The getters read the
 * protected fields directly, while the setters are abstract and left to the implementation. The
 * static inflate and bind overloads hand the layout id to ViewDataBinding, and the overloads
 * without a component supply DataBindingUtil.getDefaultComponent().
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.cynerix.R;

public abstract class FragmentEmbeddedWebBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView web;

  @Bindable
  protected String mTitle;

  /**
   * A primitive boolean, so it starts as false and getProgress never returns null, unlike
   * getTitle, which can return null.
   */
  @Bindable
  protected boolean mProgress;

  protected FragmentEmbeddedWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar toolbar, WebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.web = web;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setProgress(boolean progress);

  public boolean getProgress() {
    return mProgress;
  }

  @NonNull
  public static FragmentEmbeddedWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmbeddedWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return FragmentEmbeddedWebBinding; root and
    // attachToRoot are passed through unchanged.
    return ViewDataBinding.<FragmentEmbeddedWebBinding>inflateInternal(inflater, R.layout.fragment_embedded_web, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmbeddedWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmbeddedWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEmbeddedWebBinding>inflateInternal(inflater, R.layout.fragment_embedded_web, null, false, component);
  }

  public static FragmentEmbeddedWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmbeddedWebBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding created for the view using the fragment_embedded_web layout id, so the
    // view must come from that layout.
    return (FragmentEmbeddedWebBinding)bind(component, view, R.layout.fragment_embedded_web);
  }
}
