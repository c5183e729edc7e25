/*
 * Binds the new-version layout, whose four views are found by id under a root. inflate merges the
 * layout's content into the given parent and then binds the parent itself, so getRoot returns that
 * parent rather than a new view. bind looks the views up in a fixed order and stops at the first
 * one missing, naming its resource in the exception.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ViewNewVersionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView newVersionCloseButton;

  @NonNull
  public final TextView newVersionSubTitle;

  @NonNull
  public final TextView newVersionTitle;

  @NonNull
  public final Button newVersionUpdateButton;

  private ViewNewVersionBinding(@NonNull View rootView, @NonNull ImageView newVersionCloseButton,
      @NonNull TextView newVersionSubTitle, @NonNull TextView newVersionTitle,
      @NonNull Button newVersionUpdateButton) {
    this.rootView = rootView;
    this.newVersionCloseButton = newVersionCloseButton;
    this.newVersionSubTitle = newVersionSubTitle;
    this.newVersionTitle = newVersionTitle;
    this.newVersionUpdateButton = newVersionUpdateButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewVersionBinding inflate(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
    // parent is required because the content is attached straight into it; the check fails before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, which is why bind receives parent and not this call's result.
    inflater.inflate(R.layout.view_new_version, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNewVersionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the resource that was not
    // found; only a pass where all four are found returns.
    missingId: {
      id = R.id.new_version_close_button;
      ImageView newVersionCloseButton = rootView.findViewById(id);
      if (newVersionCloseButton == null) {
        break missingId;
      }

      id = R.id.new_version_sub_title;
      TextView newVersionSubTitle = rootView.findViewById(id);
      if (newVersionSubTitle == null) {
        break missingId;
      }

      id = R.id.new_version_title;
      TextView newVersionTitle = rootView.findViewById(id);
      if (newVersionTitle == null) {
        break missingId;
      }

      id = R.id.new_version_update_button;
      Button newVersionUpdateButton = rootView.findViewById(id);
      if (newVersionUpdateButton == null) {
        break missingId;
      }

      return new ViewNewVersionBinding(rootView, newVersionCloseButton, newVersionSubTitle,
          newVersionTitle, newVersionUpdateButton);
    }
    // getResourceName turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
