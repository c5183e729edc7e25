/*
 * Wraps the licenses layout's ConstraintLayout root together with its recycler view and appcompat
 * toolbar, found once by id. Both inflate overloads end in bind. bind checks the recycler before
 * the toolbar and throws NullPointerException naming the first id it cannot find.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class FragmentLicensesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView licensesRecycler;

  @NonNull
  public final Toolbar licensesToolbar;

  private FragmentLicensesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView licensesRecycler, @NonNull Toolbar licensesToolbar) {
    this.rootView = rootView;
    this.licensesRecycler = licensesRecycler;
    this.licensesToolbar = licensesToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLicensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the LayoutParams. Attaching happens below, so the result
    // of inflate stays the layout root.
    View root = inflater.inflate(R.layout.fragment_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLicensesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.licenses_recycler;
      RecyclerView licensesRecycler = rootView.findViewById(id);
      if (licensesRecycler == null) {
        break missingId;
      }

      id = R.id.licenses_toolbar;
      Toolbar licensesToolbar = rootView.findViewById(id);
      if (licensesToolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind fails with ClassCastException on any other
      // root type.
      return new FragmentLicensesBinding((ConstraintLayout) rootView, licensesRecycler,
          licensesToolbar);
    }
    // Reached only through a break, at which point id holds the id whose view was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
