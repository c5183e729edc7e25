package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynerix.R;
import com.cynerix.presentation.feedback.FeedbackViewModel;

/**
 * Base binding for R.layout.dialog_feedback_positive, the rating follow-up. Its views have no ids,
 * so it exposes only the bindable view model; the concrete subclass wires the buttons to it.
 */
public abstract class DialogFeedbackPositiveBinding extends ViewDataBinding {
  /**
   * Null until setViewModel is called; a click before that does nothing.
   */
  @Bindable
  protected FeedbackViewModel mViewModel;

  protected DialogFeedbackPositiveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

  @Nullable
  public FeedbackViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogFeedbackPositiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFeedbackPositiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFeedbackPositiveBinding>inflateInternal(inflater, R.layout.dialog_feedback_positive, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFeedbackPositiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFeedbackPositiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view is never attached to anything.
    return ViewDataBinding.<DialogFeedbackPositiveBinding>inflateInternal(inflater, R.layout.dialog_feedback_positive, null, false, component);
  }

  public static DialogFeedbackPositiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFeedbackPositiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of R.layout.dialog_feedback_positive.
    return (DialogFeedbackPositiveBinding)bind(component, view, R.layout.dialog_feedback_positive);
  }
}
