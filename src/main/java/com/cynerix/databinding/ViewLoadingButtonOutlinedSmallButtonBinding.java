/*
 * Wraps a layout whose root view is itself a Button, holding only that view. Both inflate
 * overloads pass through bind, which rejects null and casts the root. A root of another type
 * throws ClassCastException at the cast.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ViewLoadingButtonOutlinedSmallButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ViewLoadingButtonOutlinedSmallButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingButtonOutlinedSmallButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingButtonOutlinedSmallButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps one code path for both cases. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_loading_button_outlined_small_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingButtonOutlinedSmallButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLoadingButtonOutlinedSmallButtonBinding((Button) rootView);
  }
}
