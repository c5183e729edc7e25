/*
 * Typed view holder for a bottom-sheet item: a LinearLayout root with an icon ImageView and a text
 * label. inflate creates item_bottom_sheet and defers to bind, which locates both children and
 * throws a NullPointerException naming the first one missing.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomSheetItemIcon;

  @NonNull
  public final TextView bottomSheetItemText;

  private ItemBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomSheetItemIcon, @NonNull TextView bottomSheetItemText) {
    this.rootView = rootView;
    this.bottomSheetItemIcon = bottomSheetItemIcon;
    this.bottomSheetItemText = bottomSheetItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent's layout parameters still apply. The addView below
    // does the attaching when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomSheetBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // The id of the current lookup lives outside the block so the failure path after it can report
    // which child was missing.
    missingId: {
      id = R.id.bottom_sheet_item_icon;
      ImageView bottomSheetItemIcon = rootView.findViewById(id);
      if (bottomSheetItemIcon == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_item_text;
      TextView bottomSheetItemText = rootView.findViewById(id);
      if (bottomSheetItemText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails.
      return new ItemBottomSheetBinding((LinearLayout) rootView, bottomSheetItemIcon,
          bottomSheetItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
