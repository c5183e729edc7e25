/*
 * Builds a typed handle on the fragment_call_history layout: the two inflate methods create the
 * view tree and pass its root to bind, which finds fourteen child views by id and stores them with
 * the root in final fields. bind can also be called directly on a tree inflated elsewhere. A
 * missing view stops the whole binding with a NullPointerException naming its id, so a returned
 * instance always has every field filled. Nothing changes after construction, and the binding
 * keeps no state beyond these view references.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.cynerix.R;
import com.cynerix.presentation.common.widget.EmptyView;

/**
 * The constructor is private, so instances come only from bind, and every binding has passed the
 * full set of lookups.
 */
public final class FragmentCallHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the given view to ConstraintLayout, so the layout's top
   * element must be that class or binding fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView callHistoryEmpty;

  @NonNull
  public final TextView callHistoryEmptySearchText;

  @NonNull
  public final EditText callHistoryEtSearch;

  /**
   * Declared as plain View, so whatever view class the layout uses for this id binds without a
   * type mismatch.
   */
  @NonNull
  public final View callHistoryEtSearchBottomLine;

  @NonNull
  public final ImageView callHistoryFilter;

  @NonNull
  public final TextView callHistoryLoadingContactsProgressMessage;

  @NonNull
  public final ProgressBar callHistoryProgressBar;

  @NonNull
  public final RecyclerView callHistoryRecycler;

  @NonNull
  public final RecyclerView callHistoryRvSearch;

  @NonNull
  public final Button callHistorySetupProfileButton;

  @NonNull
  public final TextView callHistorySetupProfileDescription;

  @NonNull
  public final TextView callHistoryTitle;

  @NonNull
  public final MaterialToolbar callHistoryToolbar;

  @NonNull
  public final View callHistoryToolbarDivider;

  private FragmentCallHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView callHistoryEmpty, @NonNull TextView callHistoryEmptySearchText,
      @NonNull EditText callHistoryEtSearch, @NonNull View callHistoryEtSearchBottomLine,
      @NonNull ImageView callHistoryFilter,
      @NonNull TextView callHistoryLoadingContactsProgressMessage,
      @NonNull ProgressBar callHistoryProgressBar, @NonNull RecyclerView callHistoryRecycler,
      @NonNull RecyclerView callHistoryRvSearch, @NonNull Button callHistorySetupProfileButton,
      @NonNull TextView callHistorySetupProfileDescription, @NonNull TextView callHistoryTitle,
      @NonNull MaterialToolbar callHistoryToolbar, @NonNull View callHistoryToolbarDivider) {
    this.rootView = rootView;
    this.callHistoryEmpty = callHistoryEmpty;
    this.callHistoryEmptySearchText = callHistoryEmptySearchText;
    this.callHistoryEtSearch = callHistoryEtSearch;
    this.callHistoryEtSearchBottomLine = callHistoryEtSearchBottomLine;
    this.callHistoryFilter = callHistoryFilter;
    this.callHistoryLoadingContactsProgressMessage = callHistoryLoadingContactsProgressMessage;
    this.callHistoryProgressBar = callHistoryProgressBar;
    this.callHistoryRecycler = callHistoryRecycler;
    this.callHistoryRvSearch = callHistoryRvSearch;
    this.callHistorySetupProfileButton = callHistorySetupProfileButton;
    this.callHistorySetupProfileDescription = callHistorySetupProfileDescription;
    this.callHistoryTitle = callHistoryTitle;
    this.callHistoryToolbar = callHistoryToolbar;
    this.callHistoryToolbarDivider = callHistoryToolbarDivider;
  }

  /**
   * Returns the same root view for the binding's whole life, typed as ConstraintLayout rather than
   * View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's layout params from, so
   * layout_ attributes on the root are not applied.
   */
  @NonNull
  public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root instead of parent; a
    // non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_call_history, parent, false);
    // Attaching here rather than in the inflater keeps root as the value handed to bind; parent
    // must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, and each result's type is inferred from
   * the local variable it is assigned to. A view of another class under one of these ids therefore
   * throws ClassCastException rather than reaching the missing-view path.
   */
  @NonNull
  public static FragmentCallHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves with its id.
    int id;
    missingId: {
      // Checks run in field order, so if both call_history_filter and call_history_title are
      // absent, only call_history_filter is reported.
      id = R.id.call_history_empty;
      EmptyView callHistoryEmpty = rootView.findViewById(id);
      if (callHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.call_history_empty_search_text;
      TextView callHistoryEmptySearchText = rootView.findViewById(id);
      if (callHistoryEmptySearchText == null) {
        break missingId;
      }

      id = R.id.call_history_et_search;
      EditText callHistoryEtSearch = rootView.findViewById(id);
      if (callHistoryEtSearch == null) {
        break missingId;
      }

      id = R.id.call_history_et_search_bottom_line;
      View callHistoryEtSearchBottomLine = rootView.findViewById(id);
      if (callHistoryEtSearchBottomLine == null) {
        break missingId;
      }

      id = R.id.call_history_filter;
      ImageView callHistoryFilter = rootView.findViewById(id);
      if (callHistoryFilter == null) {
        break missingId;
      }

      id = R.id.call_history_loading_contacts_progress_message;
      TextView callHistoryLoadingContactsProgressMessage = rootView.findViewById(id);
      if (callHistoryLoadingContactsProgressMessage == null) {
        break missingId;
      }

      id = R.id.call_history_progress_bar;
      ProgressBar callHistoryProgressBar = rootView.findViewById(id);
      if (callHistoryProgressBar == null) {
        break missingId;
      }

      id = R.id.call_history_recycler;
      RecyclerView callHistoryRecycler = rootView.findViewById(id);
      if (callHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.call_history_rv_search;
      RecyclerView callHistoryRvSearch = rootView.findViewById(id);
      if (callHistoryRvSearch == null) {
        break missingId;
      }

      id = R.id.call_history_setup_profile_button;
      Button callHistorySetupProfileButton = rootView.findViewById(id);
      if (callHistorySetupProfileButton == null) {
        break missingId;
      }

      id = R.id.call_history_setup_profile_description;
      TextView callHistorySetupProfileDescription = rootView.findViewById(id);
      if (callHistorySetupProfileDescription == null) {
        break missingId;
      }

      id = R.id.call_history_title;
      TextView callHistoryTitle = rootView.findViewById(id);
      if (callHistoryTitle == null) {
        break missingId;
      }

      id = R.id.call_history_toolbar;
      MaterialToolbar callHistoryToolbar = rootView.findViewById(id);
      if (callHistoryToolbar == null) {
        break missingId;
      }

      id = R.id.call_history_toolbar_divider;
      View callHistoryToolbarDivider = rootView.findViewById(id);
      if (callHistoryToolbarDivider == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; rootView itself is not looked up, only
      // cast.
      return new FragmentCallHistoryBinding((ConstraintLayout) rootView, callHistoryEmpty,
          callHistoryEmptySearchText, callHistoryEtSearch, callHistoryEtSearchBottomLine,
          callHistoryFilter, callHistoryLoadingContactsProgressMessage, callHistoryProgressBar,
          callHistoryRecycler, callHistoryRvSearch, callHistorySetupProfileButton,
          callHistorySetupProfileDescription, callHistoryTitle, callHistoryToolbar,
          callHistoryToolbarDivider);
    }
    // id still holds the lookup that failed, so the message names that entry, for example
    // "com.cynerix:id/call_history_filter".
    String missingId = rootView.getResources().getResourceName(id);
    // The error type is NullPointerException, so code guarding a bind call must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
