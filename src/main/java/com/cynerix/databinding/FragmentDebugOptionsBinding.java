/*
 * Binds the fragment_debug_options layout: an EditText, two Buttons and two TextViews under a
 * ConstraintLayout root. inflate creates the view hierarchy and hands it to bind. bind finds each
 * view by id in a fixed order and either returns a binding with every field set or throws, naming
 * the first id it could not find.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class FragmentDebugOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText debugOptionsBaseUrlEditText;

  @NonNull
  public final Button debugOptionsBaseUrlSaveButton;

  @NonNull
  public final TextView debugOptionsBaseUrlTitle;

  @NonNull
  public final Button debugOptionsBtnSimulateCrash;

  @NonNull
  public final TextView debugOptionsTitle;

  /**
   * Takes views already resolved by bind; the parameter order matches the order in which bind
   * looks them up.
   */
  private FragmentDebugOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText debugOptionsBaseUrlEditText,
      @NonNull Button debugOptionsBaseUrlSaveButton, @NonNull TextView debugOptionsBaseUrlTitle,
      @NonNull Button debugOptionsBtnSimulateCrash, @NonNull TextView debugOptionsTitle) {
    this.rootView = rootView;
    this.debugOptionsBaseUrlEditText = debugOptionsBaseUrlEditText;
    this.debugOptionsBaseUrlSaveButton = debugOptionsBaseUrlSaveButton;
    this.debugOptionsBaseUrlTitle = debugOptionsBaseUrlTitle;
    this.debugOptionsBtnSimulateCrash = debugOptionsBtnSimulateCrash;
    this.debugOptionsTitle = debugOptionsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is detached and has no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, the view is added to
    // parent before bind runs, so a failed bind still leaves the view inside parent.
    View root = inflater.inflate(R.layout.fragment_debug_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugOptionsBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of the block with id set to that view's id. The search stops
    // there, so only the first missing view is reported even if several are absent.
    missingId: {
      id = R.id.debug_options_base_url_edit_text;
      EditText debugOptionsBaseUrlEditText = rootView.findViewById(id);
      if (debugOptionsBaseUrlEditText == null) {
        break missingId;
      }

      id = R.id.debug_options_base_url_save_button;
      Button debugOptionsBaseUrlSaveButton = rootView.findViewById(id);
      if (debugOptionsBaseUrlSaveButton == null) {
        break missingId;
      }

      id = R.id.debug_options_base_url_title;
      TextView debugOptionsBaseUrlTitle = rootView.findViewById(id);
      if (debugOptionsBaseUrlTitle == null) {
        break missingId;
      }

      id = R.id.debug_options_btn_simulate_crash;
      Button debugOptionsBtnSimulateCrash = rootView.findViewById(id);
      if (debugOptionsBtnSimulateCrash == null) {
        break missingId;
      }

      id = R.id.debug_options_title;
      TextView debugOptionsTitle = rootView.findViewById(id);
      if (debugOptionsTitle == null) {
        break missingId;
      }

      return new FragmentDebugOptionsBinding((ConstraintLayout) rootView,
          debugOptionsBaseUrlEditText, debugOptionsBaseUrlSaveButton, debugOptionsBaseUrlTitle,
          debugOptionsBtnSimulateCrash, debugOptionsTitle);
    }
    // Resolves the int id to its resource name so the exception message identifies the view. For
    // example, if only the debug_options_title view is missing, the message ends with that entry's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
