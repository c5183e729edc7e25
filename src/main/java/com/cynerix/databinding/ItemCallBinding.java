/*
 * Gives typed access to a call-history row under a ConstraintLayout: date, name, call-type and
 * multiple-contacts labels, plus round images for the contact and for the service. inflate builds
 * item_call and calls bind, and bind also works on a view that is already inflated. It checks the
 * six children one after another and stops at the first absent id, throwing a NullPointerException
 * that names it, so an instance is built only when all six are present.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callDate;

  @NonNull
  public final CircleImageView callImage;

  @NonNull
  public final TextView callMultipleContactsAvailable;

  @NonNull
  public final TextView callName;

  @NonNull
  public final CircleImageView callServiceImage;

  @NonNull
  public final TextView callType;

  private ItemCallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView callDate,
      @NonNull CircleImageView callImage, @NonNull TextView callMultipleContactsAvailable,
      @NonNull TextView callName, @NonNull CircleImageView callServiceImage,
      @NonNull TextView callType) {
    this.rootView = rootView;
    this.callDate = callDate;
    this.callImage = callImage;
    this.callMultipleContactsAvailable = callMultipleContactsAvailable;
    this.callName = callName;
    this.callServiceImage = callServiceImage;
    this.callType = callType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. With attachToParent true, addView below
    // adds the row and needs the parent to be non-null.
    View root = inflater.inflate(R.layout.item_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // The order of the lookups decides which id is reported when several children are missing: the
    // earliest in this sequence wins.
    missingId: {
      id = R.id.call_date;
      TextView callDate = rootView.findViewById(id);
      if (callDate == null) {
        break missingId;
      }

      id = R.id.call_image;
      // The two image children are typed as CircleImageView, so an ordinary view under these ids
      // fails the cast at assignment.
      CircleImageView callImage = rootView.findViewById(id);
      if (callImage == null) {
        break missingId;
      }

      id = R.id.call_multiple_contacts_available;
      TextView callMultipleContactsAvailable = rootView.findViewById(id);
      if (callMultipleContactsAvailable == null) {
        break missingId;
      }

      id = R.id.call_name;
      TextView callName = rootView.findViewById(id);
      if (callName == null) {
        break missingId;
      }

      id = R.id.call_service_image;
      CircleImageView callServiceImage = rootView.findViewById(id);
      if (callServiceImage == null) {
        break missingId;
      }

      id = R.id.call_type;
      TextView callType = rootView.findViewById(id);
      if (callType == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new ItemCallBinding((ConstraintLayout) rootView, callDate, callImage,
          callMultipleContactsAvailable, callName, callServiceImage, callType);
    }
    // Resolves the id that stopped the lookups into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
