/*
 * Wraps the item_crm_details_title layout in a view binding. Its root is a single TextView,
 * exposed both as the root and as crmDetailsText; inflate builds the view and hands it to bind.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemCrmDetailsTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView crmDetailsText;

  private ItemCrmDetailsTitleBinding(@NonNull TextView rootView,
      @NonNull TextView crmDetailsText) {
    this.rootView = rootView;
    this.crmDetailsText = crmDetailsText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrmDetailsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrmDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false and then added to the parent by hand, so bind
    // always gets the layout's own root rather than the parent. Passing true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_crm_details_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrmDetailsTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child to look up, so the root is also the text view, and a root of any other
    // type fails with ClassCastException.
    TextView crmDetailsText = (TextView) rootView;

    return new ItemCrmDetailsTitleBinding((TextView) rootView, crmDetailsText);
  }
}
