/*
 * Binds item_expandable_header, whose root is a ConstraintLayout. bind looks up the expand-button
 * image and then the title text by id, and the first lookup that returns null aborts with a
 * NullPointerException naming that view's resource. inflate builds the layout unattached and
 * passes its root to bind.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemExpandableHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expandableHeaderExpandButton;

  @NonNull
  public final TextView expandableHeaderTitle;

  private ItemExpandableHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expandableHeaderExpandButton, @NonNull TextView expandableHeaderTitle) {
    this.rootView = rootView;
    this.expandableHeaderExpandButton = expandableHeaderExpandButton;
    this.expandableHeaderTitle = expandableHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand so bind sees the layout root and not the parent; true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_expandable_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandableHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id of the first required view that is missing.
    int id;
    // break jumps past the constructor to the throw while id still holds the view not found, so
    // when both views are missing only the button is reported.
    missingId: {
      id = R.id.expandable_header_expand_button;
      ImageView expandableHeaderExpandButton = rootView.findViewById(id);
      if (expandableHeaderExpandButton == null) {
        break missingId;
      }

      id = R.id.expandable_header_title;
      TextView expandableHeaderTitle = rootView.findViewById(id);
      if (expandableHeaderTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new ItemExpandableHeaderBinding((ConstraintLayout) rootView,
          expandableHeaderExpandButton, expandableHeaderTitle);
    }
    // getResourceName returns the full package:type/entry name of the id, which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
