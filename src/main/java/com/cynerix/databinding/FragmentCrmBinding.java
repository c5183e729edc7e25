/*
 * Holds typed references to the views of the fragment_crm layout: two Buttons, an EmptyView, a
 * ProgressBar and a RecyclerView under a ConstraintLayout root. Callers either use inflate, which
 * creates the hierarchy and then calls bind, or pass an already inflated view straight to bind.
 * bind looks up each view by id and builds an instance only when every one is found, so every
 * public field is non-null on any instance.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;
import com.cynerix.presentation.common.widget.EmptyView;

public final class FragmentCrmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button crmBtnAddActivity;

  @NonNull
  public final EmptyView crmEmpty;

  @NonNull
  public final Button crmOpenInCrmButton;

  @NonNull
  public final ProgressBar crmProgressBar;

  @NonNull
  public final RecyclerView crmRecycler;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentCrmBinding(@NonNull ConstraintLayout rootView, @NonNull Button crmBtnAddActivity,
      @NonNull EmptyView crmEmpty, @NonNull Button crmOpenInCrmButton,
      @NonNull ProgressBar crmProgressBar, @NonNull RecyclerView crmRecycler) {
    this.rootView = rootView;
    this.crmBtnAddActivity = crmBtnAddActivity;
    this.crmEmpty = crmEmpty;
    this.crmOpenInCrmButton = crmOpenInCrmButton;
    this.crmProgressBar = crmProgressBar;
    this.crmRecycler = crmRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_crm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrmBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id that was not found. For example, if the progress bar is absent, the first
    // three lookups succeed and the message names the progress bar id.
    missingId: {
      id = R.id.crm_btn_add_activity;
      Button crmBtnAddActivity = rootView.findViewById(id);
      if (crmBtnAddActivity == null) {
        break missingId;
      }

      id = R.id.crm_empty;
      EmptyView crmEmpty = rootView.findViewById(id);
      if (crmEmpty == null) {
        break missingId;
      }

      id = R.id.crm_open_in_crm_button;
      Button crmOpenInCrmButton = rootView.findViewById(id);
      if (crmOpenInCrmButton == null) {
        break missingId;
      }

      id = R.id.crm_progress_bar;
      ProgressBar crmProgressBar = rootView.findViewById(id);
      if (crmProgressBar == null) {
        break missingId;
      }

      id = R.id.crm_recycler;
      RecyclerView crmRecycler = rootView.findViewById(id);
      if (crmRecycler == null) {
        break missingId;
      }

      // The cast requires the given view to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentCrmBinding((ConstraintLayout) rootView, crmBtnAddActivity, crmEmpty,
          crmOpenInCrmButton, crmProgressBar, crmRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
