/*
 * Wraps the item_empty_section layout, whose root is a TextView and which exposes no other view;
 * inflate builds it, and bind checks it for null and casts it.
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

public final class ItemEmptySectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemEmptySectionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added by hand after an unattached inflate, so bind gets the layout root; true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_empty_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptySectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Casting null would succeed, so this check is what rejects a null root before a binding
      // holding null is built.
      throw new NullPointerException("rootView");
    }

    return new ItemEmptySectionBinding((TextView) rootView);
  }
}
