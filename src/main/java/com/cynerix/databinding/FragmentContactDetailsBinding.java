/*
 * Binds the fragment_contact_details layout, whose root is a MotionLayout, to fifteen typed view
 * references: seven TextViews, three ImageViews, a CircleImageView, a ProgressBar, a TabLayout, a
 * ViewPager and a plain View. The inflate overloads create the tree and pass its root to bind.
 * bind resolves every id under that root and only then calls the private constructor, so a
 * returned binding never holds a missing view. The first id that cannot be found ends binding with
 * a NullPointerException carrying that resource name.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cynerix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentContactDetailsBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the layout's top element must be a MotionLayout; a
   * different root class fails with ClassCastException.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView contactDetailsBackButton;

  @NonNull
  public final TextView contactDetailsCompany;

  @NonNull
  public final TextView contactDetailsEmail;

  @NonNull
  public final TextView contactDetailsMdn;

  @NonNull
  public final TextView contactDetailsName;

  /**
   * CircleImageView comes from the de.hdodenhof.circleimageview library, so the layout must
   * declare that class under this id for the assignment in bind to succeed.
   */
  @NonNull
  public final CircleImageView contactDetailsPhoto;

  @NonNull
  public final TextView contactDetailsPosition;

  @NonNull
  public final ImageView contactDetailsRefreshButton;

  @NonNull
  public final ProgressBar contactDetailsRefreshProgressBar;

  @NonNull
  public final TextView contactDetailsScreenTitle;

  @NonNull
  public final ImageView contactDetailsSource;

  @NonNull
  public final TabLayout contactDetailsTabLayout;

  @NonNull
  public final TextView contactDetailsToolbarName;

  @NonNull
  public final ViewPager contactDetailsViewPager;

  /**
   * Bound from R.id.toolbar_bottom_line, the one id here without the contact_details_ prefix, and
   * typed as plain View so any view class matches.
   */
  @NonNull
  public final View toolbarBottomLine;

  /**
   * Stores its arguments only; bind has done every null check beforehand.
   */
  private FragmentContactDetailsBinding(@NonNull MotionLayout rootView,
      @NonNull ImageView contactDetailsBackButton, @NonNull TextView contactDetailsCompany,
      @NonNull TextView contactDetailsEmail, @NonNull TextView contactDetailsMdn,
      @NonNull TextView contactDetailsName, @NonNull CircleImageView contactDetailsPhoto,
      @NonNull TextView contactDetailsPosition, @NonNull ImageView contactDetailsRefreshButton,
      @NonNull ProgressBar contactDetailsRefreshProgressBar,
      @NonNull TextView contactDetailsScreenTitle, @NonNull ImageView contactDetailsSource,
      @NonNull TabLayout contactDetailsTabLayout, @NonNull TextView contactDetailsToolbarName,
      @NonNull ViewPager contactDetailsViewPager, @NonNull View toolbarBottomLine) {
    this.rootView = rootView;
    this.contactDetailsBackButton = contactDetailsBackButton;
    this.contactDetailsCompany = contactDetailsCompany;
    this.contactDetailsEmail = contactDetailsEmail;
    this.contactDetailsMdn = contactDetailsMdn;
    this.contactDetailsName = contactDetailsName;
    this.contactDetailsPhoto = contactDetailsPhoto;
    this.contactDetailsPosition = contactDetailsPosition;
    this.contactDetailsRefreshButton = contactDetailsRefreshButton;
    this.contactDetailsRefreshProgressBar = contactDetailsRefreshProgressBar;
    this.contactDetailsScreenTitle = contactDetailsScreenTitle;
    this.contactDetailsSource = contactDetailsSource;
    this.contactDetailsTabLayout = contactDetailsTabLayout;
    this.contactDetailsToolbarName = contactDetailsToolbarName;
    this.contactDetailsViewPager = contactDetailsViewPager;
    this.toolbarBottomLine = toolbarBottomLine;
  }

  /**
   * Returns the MotionLayout root, so callers can use MotionLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root's layout_ attributes have no container to turn into
   * layout params.
   */
  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root rather than parent, and
    // that root is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_contact_details, parent, false);
    // parent must be non-null on this path because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The tree may come from anywhere, such as a view inflated by other code, as long as all fifteen
   * ids exist beneath rootView. findViewById infers each result's type from its local variable, so
   * a mismatched class throws ClassCastException.
   */
  @NonNull
  public static FragmentContactDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves with its id.
    int id;
    missingId: {
      id = R.id.contact_details_back_button;
      ImageView contactDetailsBackButton = rootView.findViewById(id);
      if (contactDetailsBackButton == null) {
        break missingId;
      }

      id = R.id.contact_details_company;
      TextView contactDetailsCompany = rootView.findViewById(id);
      if (contactDetailsCompany == null) {
        break missingId;
      }

      id = R.id.contact_details_email;
      TextView contactDetailsEmail = rootView.findViewById(id);
      if (contactDetailsEmail == null) {
        break missingId;
      }

      id = R.id.contact_details_mdn;
      TextView contactDetailsMdn = rootView.findViewById(id);
      if (contactDetailsMdn == null) {
        break missingId;
      }

      id = R.id.contact_details_name;
      TextView contactDetailsName = rootView.findViewById(id);
      if (contactDetailsName == null) {
        break missingId;
      }

      id = R.id.contact_details_photo;
      CircleImageView contactDetailsPhoto = rootView.findViewById(id);
      if (contactDetailsPhoto == null) {
        break missingId;
      }

      id = R.id.contact_details_position;
      TextView contactDetailsPosition = rootView.findViewById(id);
      if (contactDetailsPosition == null) {
        break missingId;
      }

      // The refresh button and its progress bar are separate required views, so a layout
      // containing only one of them cannot be bound.
      id = R.id.contact_details_refresh_button;
      ImageView contactDetailsRefreshButton = rootView.findViewById(id);
      if (contactDetailsRefreshButton == null) {
        break missingId;
      }

      id = R.id.contact_details_refresh_progress_bar;
      ProgressBar contactDetailsRefreshProgressBar = rootView.findViewById(id);
      if (contactDetailsRefreshProgressBar == null) {
        break missingId;
      }

      id = R.id.contact_details_screen_title;
      TextView contactDetailsScreenTitle = rootView.findViewById(id);
      if (contactDetailsScreenTitle == null) {
        break missingId;
      }

      id = R.id.contact_details_source;
      ImageView contactDetailsSource = rootView.findViewById(id);
      if (contactDetailsSource == null) {
        break missingId;
      }

      id = R.id.contact_details_tab_layout;
      TabLayout contactDetailsTabLayout = rootView.findViewById(id);
      if (contactDetailsTabLayout == null) {
        break missingId;
      }

      id = R.id.contact_details_toolbar_name;
      TextView contactDetailsToolbarName = rootView.findViewById(id);
      if (contactDetailsToolbarName == null) {
        break missingId;
      }

      id = R.id.contact_details_view_pager;
      ViewPager contactDetailsViewPager = rootView.findViewById(id);
      if (contactDetailsViewPager == null) {
        break missingId;
      }

      id = R.id.toolbar_bottom_line;
      View toolbarBottomLine = rootView.findViewById(id);
      if (toolbarBottomLine == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded, in the order they are listed.
      return new FragmentContactDetailsBinding((MotionLayout) rootView, contactDetailsBackButton,
          contactDetailsCompany, contactDetailsEmail, contactDetailsMdn, contactDetailsName,
          contactDetailsPhoto, contactDetailsPosition, contactDetailsRefreshButton,
          contactDetailsRefreshProgressBar, contactDetailsScreenTitle, contactDetailsSource,
          contactDetailsTabLayout, contactDetailsToolbarName, contactDetailsViewPager,
          toolbarBottomLine);
    }
    // If, for example, contact_details_tab_layout is absent, id still equals
    // R.id.contact_details_tab_layout here and the message ends in id/contact_details_tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
