/*
 * Typed access to one contact row under a ConstraintLayout: email, name and position labels plus
 * round images for the contact and for the service. Both inflate overloads create item_contact and
 * pass it to bind. bind looks up the five children in a fixed order and throws on the first
 * missing one, naming it, so a returned binding has every field set.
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

public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactEmail;

  @NonNull
  public final CircleImageView contactImage;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactPosition;

  @NonNull
  public final CircleImageView contactService;

  private ItemContactBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contactEmail,
      @NonNull CircleImageView contactImage, @NonNull TextView contactName,
      @NonNull TextView contactPosition, @NonNull CircleImageView contactService) {
    this.rootView = rootView;
    this.contactEmail = contactEmail;
    this.contactImage = contactImage;
    this.contactName = contactName;
    this.contactPosition = contactPosition;
    this.contactService = contactService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the inflater sees the parent only for layout
    // parameters. Passing true with a null parent throws there.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Each step writes id before the lookup, so when a break leaves this block the error path
    // knows which child failed.
    missingId: {
      id = R.id.contact_email;
      TextView contactEmail = rootView.findViewById(id);
      if (contactEmail == null) {
        break missingId;
      }

      id = R.id.contact_image;
      // Both image lookups must find a CircleImageView; any other view class under these ids fails
      // the assignment cast.
      CircleImageView contactImage = rootView.findViewById(id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = rootView.findViewById(id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_position;
      TextView contactPosition = rootView.findViewById(id);
      if (contactPosition == null) {
        break missingId;
      }

      id = R.id.contact_service;
      CircleImageView contactService = rootView.findViewById(id);
      if (contactService == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout.
      return new ItemContactBinding((ConstraintLayout) rootView, contactEmail, contactImage,
          contactName, contactPosition, contactService);
    }
    // The failure names the child by resource name, taken from the id left by the last lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
