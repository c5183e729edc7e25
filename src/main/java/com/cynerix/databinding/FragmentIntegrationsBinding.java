/*
 * Gives typed access to the footer text, progress bar, recycler view and Material toolbar of the
 * integrations layout, which has a LinearLayout root. Callers get an instance from inflate or
 * bind. bind resolves all four ids and either returns the holder or throws NullPointerException
 * with the resource name of the first missing id.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.cynerix.R;

public final class FragmentIntegrationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView integrationsFragmentFooterText;

  @NonNull
  public final ProgressBar integrationsFragmentProgressBar;

  @NonNull
  public final RecyclerView integrationsFragmentRecyclerView;

  @NonNull
  public final MaterialToolbar integrationsFragmentToolbar;

  /**
   * Private, so bind is the only way to create an instance, and it does so only after checking
   * each view.
   */
  private FragmentIntegrationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView integrationsFragmentFooterText,
      @NonNull ProgressBar integrationsFragmentProgressBar,
      @NonNull RecyclerView integrationsFragmentRecyclerView,
      @NonNull MaterialToolbar integrationsFragmentToolbar) {
    this.rootView = rootView;
    this.integrationsFragmentFooterText = integrationsFragmentFooterText;
    this.integrationsFragmentProgressBar = integrationsFragmentProgressBar;
    this.integrationsFragmentRecyclerView = integrationsFragmentRecyclerView;
    this.integrationsFragmentToolbar = integrationsFragmentToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntegrationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and its layout attributes get no LayoutParams
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntegrationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_integrations, parent, false);
    if (attachToParent) {
      // The view is added by hand after inflating it unattached, so the view that gets bound is
      // the layout root and not the parent. A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntegrationsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the code after this block can report which
    // lookup failed.
    missingId: {
      id = R.id.integrations_fragment_footer_text;
      TextView integrationsFragmentFooterText = rootView.findViewById(id);
      if (integrationsFragmentFooterText == null) {
        break missingId;
      }

      id = R.id.integrations_fragment_progress_bar;
      ProgressBar integrationsFragmentProgressBar = rootView.findViewById(id);
      if (integrationsFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.integrations_fragment_recycler_view;
      RecyclerView integrationsFragmentRecyclerView = rootView.findViewById(id);
      if (integrationsFragmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.integrations_fragment_toolbar;
      MaterialToolbar integrationsFragmentToolbar = rootView.findViewById(id);
      if (integrationsFragmentToolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view. The cast requires the layout root to be a
      // LinearLayout.
      return new FragmentIntegrationsBinding((LinearLayout) rootView,
          integrationsFragmentFooterText, integrationsFragmentProgressBar,
          integrationsFragmentRecyclerView, integrationsFragmentToolbar);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
