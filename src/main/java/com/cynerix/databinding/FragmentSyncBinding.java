/*
 * Wraps the fragment_sync layout, a LinearLayout root with a title and a description TextView, and
 * gives typed access to both. Both inflate overloads end in bind, which finds the children by id
 * and fails at once if either is absent.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class FragmentSyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView syncDescription;

  @NonNull
  public final TextView syncTitle;

  private FragmentSyncBinding(@NonNull LinearLayout rootView, @NonNull TextView syncDescription,
      @NonNull TextView syncTitle) {
    this.rootView = rootView;
    this.syncDescription = syncDescription;
    this.syncTitle = syncTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the parent only supplies layout parameters. Attaching is done
    // by hand below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.sync_description;
      TextView syncDescription = rootView.findViewById(id);
      if (syncDescription == null) {
        break missingId;
      }

      id = R.id.sync_title;
      TextView syncTitle = rootView.findViewById(id);
      if (syncTitle == null) {
        break missingId;
      }

      // The cast requires the inflated layout's root to be a LinearLayout.
      return new FragmentSyncBinding((LinearLayout) rootView, syncDescription, syncTitle);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
