/*
 * Binds item_general, whose root is a ConstraintLayout holding six views: an attachment image, a
 * date, two description texts, a circular icon and a title. bind finds each one by id in a fixed
 * order, and the first that returns null stops binding with a NullPointerException naming its
 * resource. inflate builds the layout unattached and defers to bind.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemGeneralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView generalAttachment;

  @NonNull
  public final TextView generalDate;

  @NonNull
  public final TextView generalDescription;

  @NonNull
  public final TextView generalDescription2;

  @NonNull
  public final CircleImageView generalIcon;

  @NonNull
  public final TextView generalTitle;

  private ItemGeneralBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView generalAttachment, @NonNull TextView generalDate,
      @NonNull TextView generalDescription, @NonNull TextView generalDescription2,
      @NonNull CircleImageView generalIcon, @NonNull TextView generalTitle) {
    this.rootView = rootView;
    this.generalAttachment = generalAttachment;
    this.generalDate = generalDate;
    this.generalDescription = generalDescription;
    this.generalDescription2 = generalDescription2;
    this.generalIcon = generalIcon;
    this.generalTitle = generalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added by hand after an unattached inflate so bind gets the layout root; true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeneralBinding bind(@NonNull View rootView) {
    // Tracks the id of the first required view that is missing.
    int id;
    // Example: if general_date and general_icon are both absent, the loop breaks at the date with
    // id equal to R.id.general_date, and only that name appears in the message.
    missingId: {
      id = R.id.general_attachment;
      ImageView generalAttachment = rootView.findViewById(id);
      if (generalAttachment == null) {
        break missingId;
      }

      id = R.id.general_date;
      TextView generalDate = rootView.findViewById(id);
      if (generalDate == null) {
        break missingId;
      }

      id = R.id.general_description;
      TextView generalDescription = rootView.findViewById(id);
      if (generalDescription == null) {
        break missingId;
      }

      id = R.id.general_description2;
      TextView generalDescription2 = rootView.findViewById(id);
      if (generalDescription2 == null) {
        break missingId;
      }

      id = R.id.general_icon;
      // The view type comes from the assignment target; a view at this id that is not a
      // CircleImageView causes a ClassCastException.
      CircleImageView generalIcon = rootView.findViewById(id);
      if (generalIcon == null) {
        break missingId;
      }

      id = R.id.general_title;
      TextView generalTitle = rootView.findViewById(id);
      if (generalTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new ItemGeneralBinding((ConstraintLayout) rootView, generalAttachment, generalDate,
          generalDescription, generalDescription2, generalIcon, generalTitle);
    }
    // Turns the last tried id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
