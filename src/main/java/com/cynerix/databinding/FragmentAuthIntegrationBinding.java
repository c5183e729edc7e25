/*
 * Gives typed access to the five views of the auth-integration layout: an ImageView, a
 * ProgressBar, two TextViews and a WebView under a LinearLayout root. inflate parses
 * R.layout.fragment_auth_integration using the parent only for layout params, adds the root to the
 * parent when asked, and passes the root to bind. bind looks the views up in order and throws a
 * NullPointerException naming the first id it cannot find, so a binding it builds holds no null
 * view.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

/**
 * Holds only view references, with no observers or dirty state, so nothing has to be refreshed
 * after construction.
 */
public final class FragmentAuthIntegrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView authIntegrationFragmentIconRefresh;

  @NonNull
  public final ProgressBar authIntegrationFragmentProgressBar;

  @NonNull
  public final TextView authIntegrationFragmentTextDone;

  @NonNull
  public final TextView authIntegrationFragmentTextUrl;

  /**
   * Only the view reference is kept here; loading pages and configuring the WebView are left to
   * the code holding the binding.
   */
  @NonNull
  public final WebView authIntegrationFragmentWebView;

  private FragmentAuthIntegrationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView authIntegrationFragmentIconRefresh,
      @NonNull ProgressBar authIntegrationFragmentProgressBar,
      @NonNull TextView authIntegrationFragmentTextDone,
      @NonNull TextView authIntegrationFragmentTextUrl,
      @NonNull WebView authIntegrationFragmentWebView) {
    this.rootView = rootView;
    this.authIntegrationFragmentIconRefresh = authIntegrationFragmentIconRefresh;
    this.authIntegrationFragmentProgressBar = authIntegrationFragmentProgressBar;
    this.authIntegrationFragmentTextDone = authIntegrationFragmentTextDone;
    this.authIntegrationFragmentTextUrl = authIntegrationFragmentTextUrl;
    this.authIntegrationFragmentWebView = authIntegrationFragmentWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so adding happens only in the branch below and
    // never twice.
    View root = inflater.inflate(R.layout.fragment_auth_integration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthIntegrationBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before its lookup, so a break leaves id naming the view that was
    // missing, for example the WebView's id when only that lookup fails.
    missingId: {
      id = R.id.auth_integration_fragment_icon_refresh;
      ImageView authIntegrationFragmentIconRefresh = rootView.findViewById(id);
      if (authIntegrationFragmentIconRefresh == null) {
        break missingId;
      }

      id = R.id.auth_integration_fragment_progress_bar;
      ProgressBar authIntegrationFragmentProgressBar = rootView.findViewById(id);
      if (authIntegrationFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.auth_integration_fragment_text_done;
      TextView authIntegrationFragmentTextDone = rootView.findViewById(id);
      if (authIntegrationFragmentTextDone == null) {
        break missingId;
      }

      id = R.id.auth_integration_fragment_text_url;
      TextView authIntegrationFragmentTextUrl = rootView.findViewById(id);
      if (authIntegrationFragmentTextUrl == null) {
        break missingId;
      }

      id = R.id.auth_integration_fragment_web_view;
      WebView authIntegrationFragmentWebView = rootView.findViewById(id);
      if (authIntegrationFragmentWebView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new FragmentAuthIntegrationBinding((LinearLayout) rootView,
          authIntegrationFragmentIconRefresh, authIntegrationFragmentProgressBar,
          authIntegrationFragmentTextDone, authIntegrationFragmentTextUrl,
          authIntegrationFragmentWebView);
    }
    // Turns the recorded numeric id into its resource name, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
