/*
 * Gives typed access to three views of the fragment_contact_details_all layout, an EmptyView, a
 * ProgressBar and a RecyclerView, under a FrameLayout root. inflate builds the tree and hands its
 * root to bind, which looks each view up by id and constructs the binding only once all three are
 * found; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;
import com.cynerix.presentation.common.widget.EmptyView;

public final class FragmentContactDetailsAllBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyView contactDetailsAllEmpty;

  @NonNull
  public final ProgressBar contactDetailsAllProgressBar;

  @NonNull
  public final RecyclerView contactDetailsAllRecycler;

  private FragmentContactDetailsAllBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyView contactDetailsAllEmpty,
      @NonNull ProgressBar contactDetailsAllProgressBar,
      @NonNull RecyclerView contactDetailsAllRecycler) {
    this.rootView = rootView;
    this.contactDetailsAllEmpty = contactDetailsAllEmpty;
    this.contactDetailsAllProgressBar = contactDetailsAllProgressBar;
    this.contactDetailsAllRecycler = contactDetailsAllRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactDetailsAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false returns the layout root itself. The manual addView then
   * requires parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentContactDetailsAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_details_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, including one inflated elsewhere; a view of the
   * wrong class under an id throws ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentContactDetailsAllBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves with its id.
    int id;
    missingId: {
      id = R.id.contact_details_all_empty;
      EmptyView contactDetailsAllEmpty = rootView.findViewById(id);
      if (contactDetailsAllEmpty == null) {
        break missingId;
      }

      id = R.id.contact_details_all_progress_bar;
      ProgressBar contactDetailsAllProgressBar = rootView.findViewById(id);
      if (contactDetailsAllProgressBar == null) {
        break missingId;
      }

      id = R.id.contact_details_all_recycler;
      RecyclerView contactDetailsAllRecycler = rootView.findViewById(id);
      if (contactDetailsAllRecycler == null) {
        break missingId;
      }

      return new FragmentContactDetailsAllBinding((FrameLayout) rootView, contactDetailsAllEmpty,
          contactDetailsAllProgressBar, contactDetailsAllRecycler);
    }
    // getResourceName turns the failed int id back into its resource name, so a layout without the
    // recycler produces a message ending in id/contact_details_all_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
