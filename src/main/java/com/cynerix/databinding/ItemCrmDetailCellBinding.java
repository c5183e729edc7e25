/*
 * Wraps one label-and-value cell of a detail list: a LinearLayout root with a label TextView and a
 * text TextView. inflate creates item_crm_detail_cell and hands it to bind, which finds both
 * children by id and throws a NullPointerException naming the first one missing.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemCrmDetailCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView crmDetailLabel;

  @NonNull
  public final TextView crmDetailText;

  private ItemCrmDetailCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView crmDetailLabel, @NonNull TextView crmDetailText) {
    this.rootView = rootView;
    this.crmDetailLabel = crmDetailLabel;
    this.crmDetailText = crmDetailText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrmDetailCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrmDetailCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; with attachToParent true the addView below attaches it, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_crm_detail_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrmDetailCellBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // id keeps the last attempted lookup so the code after this block can name it.
    missingId: {
      id = R.id.crm_detail_label;
      TextView crmDetailLabel = rootView.findViewById(id);
      if (crmDetailLabel == null) {
        break missingId;
      }

      id = R.id.crm_detail_text;
      TextView crmDetailText = rootView.findViewById(id);
      if (crmDetailText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemCrmDetailCellBinding((LinearLayout) rootView, crmDetailLabel, crmDetailText);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
