/*
 * Gives typed access to the fragment_contact_details_calendar layout: a FrameLayout root holding
 * an EmptyView, a ProgressBar and a RecyclerView. inflate creates the tree and passes the root to
 * bind, which finds the three children by id in a fixed order and builds the binding only when
 * none is missing. A missing child aborts binding with a NullPointerException that names its
 * resource.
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

public final class FragmentContactDetailsCalendarBinding implements ViewBinding {
  /**
   * The layout's top element must be a FrameLayout, since bind casts the given view to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyView contactDetailsCalendarEmpty;

  @NonNull
  public final ProgressBar contactDetailsCalendarProgressBar;

  @NonNull
  public final RecyclerView contactDetailsCalendarRecycler;

  private FragmentContactDetailsCalendarBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyView contactDetailsCalendarEmpty,
      @NonNull ProgressBar contactDetailsCalendarProgressBar,
      @NonNull RecyclerView contactDetailsCalendarRecycler) {
    this.rootView = rootView;
    this.contactDetailsCalendarEmpty = contactDetailsCalendarEmpty;
    this.contactDetailsCalendarProgressBar = contactDetailsCalendarProgressBar;
    this.contactDetailsCalendarRecycler = contactDetailsCalendarRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactDetailsCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false yields the layout's own root, so bind sees it and not
   * parent. parent must be non-null if attachToParent is true, as addView is called on it.
   */
  @NonNull
  public static FragmentContactDetailsCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_details_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any inflated tree that holds these ids can be bound; a view of another class under one of them
   * throws ClassCastException at its assignment instead of taking the missing-view path.
   */
  @NonNull
  public static FragmentContactDetailsCalendarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves with its id.
    int id;
    missingId: {
      id = R.id.contact_details_calendar_empty;
      EmptyView contactDetailsCalendarEmpty = rootView.findViewById(id);
      if (contactDetailsCalendarEmpty == null) {
        break missingId;
      }

      id = R.id.contact_details_calendar_progress_bar;
      ProgressBar contactDetailsCalendarProgressBar = rootView.findViewById(id);
      if (contactDetailsCalendarProgressBar == null) {
        break missingId;
      }

      id = R.id.contact_details_calendar_recycler;
      RecyclerView contactDetailsCalendarRecycler = rootView.findViewById(id);
      if (contactDetailsCalendarRecycler == null) {
        break missingId;
      }

      // Reached only when the empty view, progress bar and recycler have all been found.
      return new FragmentContactDetailsCalendarBinding((FrameLayout) rootView,
          contactDetailsCalendarEmpty, contactDetailsCalendarProgressBar,
          contactDetailsCalendarRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
