/*
 * Gives typed access to the fragment_crm_activity_details layout: a FrameLayout root with a
 * Button, a RecyclerView, a TextView and a MaterialToolbar. inflate creates the view tree and
 * passes its root to bind, which finds each of the four children by id in field order. bind calls
 * the private constructor only when all four are present. The first missing id ends binding with a
 * NullPointerException naming that resource, so a returned binding has no null fields.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.cynerix.R;

public final class FragmentCrmActivityDetailsBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button crmActivityDetailsFragmentEditActivityButton;

  @NonNull
  public final RecyclerView crmActivityDetailsFragmentRecyclerView;

  /**
   * A TextView kept separate from the MaterialToolbar field; both are required, so a layout
   * dropping either cannot be bound.
   */
  @NonNull
  public final TextView crmActivityDetailsFragmentToolbarText;

  @NonNull
  public final MaterialToolbar crmActivityDetailsToolbar;

  private FragmentCrmActivityDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull Button crmActivityDetailsFragmentEditActivityButton,
      @NonNull RecyclerView crmActivityDetailsFragmentRecyclerView,
      @NonNull TextView crmActivityDetailsFragmentToolbarText,
      @NonNull MaterialToolbar crmActivityDetailsToolbar) {
    this.rootView = rootView;
    this.crmActivityDetailsFragmentEditActivityButton = crmActivityDetailsFragmentEditActivityButton;
    this.crmActivityDetailsFragmentRecyclerView = crmActivityDetailsFragmentRecyclerView;
    this.crmActivityDetailsFragmentToolbarText = crmActivityDetailsFragmentToolbarText;
    this.crmActivityDetailsToolbar = crmActivityDetailsToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrmActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false, inflate returns the layout's root rather than parent, which bind
   * needs as its starting point. parent must not be null when attachToParent is true.
   */
  @NonNull
  public static FragmentCrmActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_crm_activity_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any tree containing these four ids can be bound; a view of a different class under one of them
   * throws ClassCastException from the inferred cast.
   */
  @NonNull
  public static FragmentCrmActivityDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves with its id.
    int id;
    missingId: {
      id = R.id.crm_activity_details_fragment_edit_activity_button;
      Button crmActivityDetailsFragmentEditActivityButton = rootView.findViewById(id);
      if (crmActivityDetailsFragmentEditActivityButton == null) {
        break missingId;
      }

      id = R.id.crm_activity_details_fragment_recycler_view;
      RecyclerView crmActivityDetailsFragmentRecyclerView = rootView.findViewById(id);
      if (crmActivityDetailsFragmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.crm_activity_details_fragment_toolbar_text;
      TextView crmActivityDetailsFragmentToolbarText = rootView.findViewById(id);
      if (crmActivityDetailsFragmentToolbarText == null) {
        break missingId;
      }

      // Checked last, so if both the toolbar and the edit button are missing, the message names
      // the button's id.
      id = R.id.crm_activity_details_toolbar;
      MaterialToolbar crmActivityDetailsToolbar = rootView.findViewById(id);
      if (crmActivityDetailsToolbar == null) {
        break missingId;
      }

      return new FragmentCrmActivityDetailsBinding((FrameLayout) rootView,
          crmActivityDetailsFragmentEditActivityButton, crmActivityDetailsFragmentRecyclerView,
          crmActivityDetailsFragmentToolbarText, crmActivityDetailsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
