/*
 * Holds the progress bar and recycler view of the general-info layout, whose root is a
 * FrameLayout. inflate creates the layout, optionally adds it to a parent and hands the root to
 * bind. bind finds both views by id or throws NullPointerException naming the first one that is
 * absent.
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

public final class FragmentGeneralInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar generalInfoFragmentProgressBar;

  @NonNull
  public final RecyclerView generalInfoFragmentRecyclerView;

  private FragmentGeneralInfoBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar generalInfoFragmentProgressBar,
      @NonNull RecyclerView generalInfoFragmentRecyclerView) {
    this.rootView = rootView;
    this.generalInfoFragmentProgressBar = generalInfoFragmentProgressBar;
    this.generalInfoFragmentRecyclerView = generalInfoFragmentRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root even when a parent is given, so
    // bind receives the FrameLayout. The parent only supplies the LayoutParams.
    View root = inflater.inflate(R.layout.fragment_general_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The progress bar is checked before the recycler view, so if both ids are missing the error
      // names the progress bar.
      id = R.id.general_info_fragment_progress_bar;
      ProgressBar generalInfoFragmentProgressBar = rootView.findViewById(id);
      if (generalInfoFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.general_info_fragment_recycler_view;
      RecyclerView generalInfoFragmentRecyclerView = rootView.findViewById(id);
      if (generalInfoFragmentRecyclerView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless rootView is a FrameLayout.
      return new FragmentGeneralInfoBinding((FrameLayout) rootView,
          generalInfoFragmentProgressBar, generalInfoFragmentRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
