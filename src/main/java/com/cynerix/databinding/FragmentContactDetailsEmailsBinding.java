/*
 * Gives typed access to the fragment_contact_details_emails layout, whose FrameLayout root holds
 * an EmptyView, a ProgressBar and a RecyclerView. The inflate overloads build the tree and hand
 * its root to bind. bind resolves the three ids and returns a binding only if all are present;
 * otherwise it throws a NullPointerException naming the missing one.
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

public final class FragmentContactDetailsEmailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Its id is contact_details_email_empty, singular, while the other two ids use emails; bind
   * looks up exactly that name.
   */
  @NonNull
  public final EmptyView contactDetailsEmailEmpty;

  @NonNull
  public final ProgressBar contactDetailsEmailsProgressBar;

  @NonNull
  public final RecyclerView contactDetailsEmailsRecycler;

  private FragmentContactDetailsEmailsBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyView contactDetailsEmailEmpty,
      @NonNull ProgressBar contactDetailsEmailsProgressBar,
      @NonNull RecyclerView contactDetailsEmailsRecycler) {
    this.rootView = rootView;
    this.contactDetailsEmailEmpty = contactDetailsEmailEmpty;
    this.contactDetailsEmailsProgressBar = contactDetailsEmailsProgressBar;
    this.contactDetailsEmailsRecycler = contactDetailsEmailsRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactDetailsEmailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so root is the layout's own top view; the optional addView
   * afterwards needs a non-null parent.
   */
  @NonNull
  public static FragmentContactDetailsEmailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_details_emails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree inflated anywhere as long as it holds these ids. findViewById infers each
   * view's class from its variable, so a wrong class throws ClassCastException.
   */
  @NonNull
  public static FragmentContactDetailsEmailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves with its id.
    int id;
    missingId: {
      id = R.id.contact_details_email_empty;
      EmptyView contactDetailsEmailEmpty = rootView.findViewById(id);
      if (contactDetailsEmailEmpty == null) {
        break missingId;
      }

      id = R.id.contact_details_emails_progress_bar;
      ProgressBar contactDetailsEmailsProgressBar = rootView.findViewById(id);
      if (contactDetailsEmailsProgressBar == null) {
        break missingId;
      }

      id = R.id.contact_details_emails_recycler;
      RecyclerView contactDetailsEmailsRecycler = rootView.findViewById(id);
      if (contactDetailsEmailsRecycler == null) {
        break missingId;
      }

      return new FragmentContactDetailsEmailsBinding((FrameLayout) rootView,
          contactDetailsEmailEmpty, contactDetailsEmailsProgressBar, contactDetailsEmailsRecycler);
    }
    // A layout lacking the progress bar makes this resolve to a name ending in
    // id/contact_details_emails_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
