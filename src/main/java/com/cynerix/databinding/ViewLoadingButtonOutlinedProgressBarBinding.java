/*
 * Wraps a layout whose root view is itself a ProgressBar, so the binding holds that single view
 * and nothing else. Both inflate overloads end in bind, which rejects null and casts the root. A
 * root of any other type makes that cast throw ClassCastException.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ViewLoadingButtonOutlinedProgressBarBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private ViewLoadingButtonOutlinedProgressBarBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingButtonOutlinedProgressBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingButtonOutlinedProgressBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand afterwards, so one path serves both cases.
    // If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_loading_button_outlined_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingButtonOutlinedProgressBarBinding bind(@NonNull View rootView) {
    // The check covers Java callers that pass null despite the annotation, failing with the
    // parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLoadingButtonOutlinedProgressBarBinding((ProgressBar) rootView);
  }
}
