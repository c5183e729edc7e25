/*
 * Wraps the item_divider layout in a view binding. Its root is a single ImageView, exposed both as
 * the root and as itemDividerImage; inflate builds it and passes it to bind.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemDividerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView itemDividerImage;

  private ItemDividerBinding(@NonNull ImageView rootView, @NonNull ImageView itemDividerImage) {
    this.rootView = rootView;
    this.itemDividerImage = itemDividerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind receives the layout root; true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; a root that is not an ImageView fails with ClassCastException.
    ImageView itemDividerImage = (ImageView) rootView;

    return new ItemDividerBinding((ImageView) rootView, itemDividerImage);
  }
}
