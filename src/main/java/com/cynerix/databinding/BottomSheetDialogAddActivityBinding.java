package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

/**
 * Binding for bottom_sheet_dialog_add_activity. The layout's root is the list itself, so getRoot()
 * and addActivityBottomSheetRecyclerView return the same object.
 */
public final class BottomSheetDialogAddActivityBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView addActivityBottomSheetRecyclerView;

  private BottomSheetDialogAddActivityBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView addActivityBottomSheetRecyclerView) {
    this.rootView = rootView;
    this.addActivityBottomSheetRecyclerView = addActivityBottomSheetRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching follows below when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogAddActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a RecyclerView.
    RecyclerView addActivityBottomSheetRecyclerView = (RecyclerView) rootView;

    return new BottomSheetDialogAddActivityBinding((RecyclerView) rootView,
        addActivityBottomSheetRecyclerView);
  }
}
