/*
 * Collects ten views of the login layout, which has a LinearLayout root: texts for the phone
 * number, device name, version and agreement, plus the request-pin button. inflate builds the
 * layout unattached, optionally adds it to a parent and then calls bind. bind looks up each id in
 * a fixed order and either builds the holder or throws NullPointerException with the resource name
 * of the first id it misses. The constructor is private, so every instance has passed those
 * checks.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;
import com.cynerix.presentation.common.widget.button.LoadingButton;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginAppVersionTextView;

  @NonNull
  public final TextView loginDescriptionTextView;

  /**
   * A plain View, so only View methods can be used on it without a cast.
   */
  @NonNull
  public final View loginDeviceNameBottomLine;

  @NonNull
  public final EditText loginDeviceNameEditText;

  @NonNull
  public final TextView loginDeviceNameErrorText;

  @NonNull
  public final TextView loginFragmentAgreementTextView;

  /**
   * Declared as TextView, not EditText, despite its name. The lookup below uses the same type, so
   * any TextView subclass under this id is accepted.
   */
  @NonNull
  public final TextView loginPhoneNumberEditText;

  @NonNull
  public final TextView loginPhoneNumberErrorText;

  @NonNull
  public final TextView loginPhoneNumberTextView;

  /**
   * bind only requires the view under this id to be assignable to LoadingButton.
   */
  @NonNull
  public final LoadingButton loginRequestPinButton;

  private FragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loginAppVersionTextView, @NonNull TextView loginDescriptionTextView,
      @NonNull View loginDeviceNameBottomLine, @NonNull EditText loginDeviceNameEditText,
      @NonNull TextView loginDeviceNameErrorText,
      @NonNull TextView loginFragmentAgreementTextView,
      @NonNull TextView loginPhoneNumberEditText, @NonNull TextView loginPhoneNumberErrorText,
      @NonNull TextView loginPhoneNumberTextView,
      @NonNull LoadingButton loginRequestPinButton) {
    this.rootView = rootView;
    this.loginAppVersionTextView = loginAppVersionTextView;
    this.loginDescriptionTextView = loginDescriptionTextView;
    this.loginDeviceNameBottomLine = loginDeviceNameBottomLine;
    this.loginDeviceNameEditText = loginDeviceNameEditText;
    this.loginDeviceNameErrorText = loginDeviceNameErrorText;
    this.loginFragmentAgreementTextView = loginFragmentAgreementTextView;
    this.loginPhoneNumberEditText = loginPhoneNumberEditText;
    this.loginPhoneNumberErrorText = loginPhoneNumberErrorText;
    this.loginPhoneNumberTextView = loginPhoneNumberTextView;
    this.loginRequestPinButton = loginRequestPinButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the failing view. A layout
    // missing both the version and the description views reports the version view, because it is
    // checked first.
    missingId: {
      id = R.id.loginAppVersionTextView;
      TextView loginAppVersionTextView = rootView.findViewById(id);
      if (loginAppVersionTextView == null) {
        break missingId;
      }

      id = R.id.loginDescriptionTextView;
      TextView loginDescriptionTextView = rootView.findViewById(id);
      if (loginDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.loginDeviceNameBottomLine;
      View loginDeviceNameBottomLine = rootView.findViewById(id);
      if (loginDeviceNameBottomLine == null) {
        break missingId;
      }

      id = R.id.loginDeviceNameEditText;
      // If the id exists but names a view of an unrelated type, the assignment throws
      // ClassCastException here instead of the missing-id error.
      EditText loginDeviceNameEditText = rootView.findViewById(id);
      if (loginDeviceNameEditText == null) {
        break missingId;
      }

      id = R.id.loginDeviceNameErrorText;
      TextView loginDeviceNameErrorText = rootView.findViewById(id);
      if (loginDeviceNameErrorText == null) {
        break missingId;
      }

      id = R.id.loginFragmentAgreementTextView;
      TextView loginFragmentAgreementTextView = rootView.findViewById(id);
      if (loginFragmentAgreementTextView == null) {
        break missingId;
      }

      id = R.id.loginPhoneNumberEditText;
      TextView loginPhoneNumberEditText = rootView.findViewById(id);
      if (loginPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.loginPhoneNumberErrorText;
      TextView loginPhoneNumberErrorText = rootView.findViewById(id);
      if (loginPhoneNumberErrorText == null) {
        break missingId;
      }

      id = R.id.loginPhoneNumberTextView;
      TextView loginPhoneNumberTextView = rootView.findViewById(id);
      if (loginPhoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.loginRequestPinButton;
      LoadingButton loginRequestPinButton = rootView.findViewById(id);
      if (loginRequestPinButton == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type throws ClassCastException.
      return new FragmentLoginBinding((LinearLayout) rootView, loginAppVersionTextView,
          loginDescriptionTextView, loginDeviceNameBottomLine, loginDeviceNameEditText,
          loginDeviceNameErrorText, loginFragmentAgreementTextView, loginPhoneNumberEditText,
          loginPhoneNumberErrorText, loginPhoneNumberTextView, loginRequestPinButton);
    }
    // The message appends the name in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
