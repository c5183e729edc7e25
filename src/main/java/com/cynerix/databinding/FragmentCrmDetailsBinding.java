/*
 * Binds the seven views of the fragment_crm_details layout under a ConstraintLayout root: two
 * Buttons, a TabLayout, a title TextView, a MaterialToolbar, a ViewPager2 and a ProgressBar. Both
 * inflate overloads inflate the layout and pass the result to bind, which is also the entry point
 * for a view inflated elsewhere. bind resolves the views in a fixed order and throws on the first
 * one it cannot find, so a returned binding never has a null field.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.cynerix.R;

public final class FragmentCrmDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button crmDetailsFragmentBtnAddActivity;

  @NonNull
  public final Button crmDetailsFragmentBtnOpenCrm;

  @NonNull
  public final TabLayout crmDetailsFragmentTabLayout;

  @NonNull
  public final TextView crmDetailsFragmentTitle;

  @NonNull
  public final MaterialToolbar crmDetailsFragmentToolbar;

  @NonNull
  public final ViewPager2 crmDetailsFragmentViewPager;

  @NonNull
  public final ProgressBar crmDetailsProgressBar;

  /**
   * Reachable only through bind, which passes views it has already checked, so the constructor
   * does no checks of its own.
   */
  private FragmentCrmDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button crmDetailsFragmentBtnAddActivity,
      @NonNull Button crmDetailsFragmentBtnOpenCrm, @NonNull TabLayout crmDetailsFragmentTabLayout,
      @NonNull TextView crmDetailsFragmentTitle, @NonNull MaterialToolbar crmDetailsFragmentToolbar,
      @NonNull ViewPager2 crmDetailsFragmentViewPager,
      @NonNull ProgressBar crmDetailsProgressBar) {
    this.rootView = rootView;
    this.crmDetailsFragmentBtnAddActivity = crmDetailsFragmentBtnAddActivity;
    this.crmDetailsFragmentBtnOpenCrm = crmDetailsFragmentBtnOpenCrm;
    this.crmDetailsFragmentTabLayout = crmDetailsFragmentTabLayout;
    this.crmDetailsFragmentTitle = crmDetailsFragmentTitle;
    this.crmDetailsFragmentToolbar = crmDetailsFragmentToolbar;
    this.crmDetailsFragmentViewPager = crmDetailsFragmentViewPager;
    this.crmDetailsProgressBar = crmDetailsProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, not a copy or a new inflation.
    return rootView;
  }

  @NonNull
  public static FragmentCrmDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrmDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent, when given, only supplies layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_crm_details, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrmDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so when a break leaves the block, id names
    // exactly the first missing view. Later views are never searched.
    missingId: {
      id = R.id.crm_details_fragment_btn_add_activity;
      Button crmDetailsFragmentBtnAddActivity = rootView.findViewById(id);
      if (crmDetailsFragmentBtnAddActivity == null) {
        break missingId;
      }

      id = R.id.crm_details_fragment_btn_open_crm;
      Button crmDetailsFragmentBtnOpenCrm = rootView.findViewById(id);
      if (crmDetailsFragmentBtnOpenCrm == null) {
        break missingId;
      }

      id = R.id.crm_details_fragment_tab_layout;
      TabLayout crmDetailsFragmentTabLayout = rootView.findViewById(id);
      if (crmDetailsFragmentTabLayout == null) {
        break missingId;
      }

      id = R.id.crm_details_fragment_title;
      TextView crmDetailsFragmentTitle = rootView.findViewById(id);
      if (crmDetailsFragmentTitle == null) {
        break missingId;
      }

      id = R.id.crm_details_fragment_toolbar;
      MaterialToolbar crmDetailsFragmentToolbar = rootView.findViewById(id);
      if (crmDetailsFragmentToolbar == null) {
        break missingId;
      }

      id = R.id.crm_details_fragment_view_pager;
      ViewPager2 crmDetailsFragmentViewPager = rootView.findViewById(id);
      if (crmDetailsFragmentViewPager == null) {
        break missingId;
      }

      id = R.id.crm_details_progress_bar;
      ProgressBar crmDetailsProgressBar = rootView.findViewById(id);
      if (crmDetailsProgressBar == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root must be a ConstraintLayout
      // or the cast throws.
      return new FragmentCrmDetailsBinding((ConstraintLayout) rootView,
          crmDetailsFragmentBtnAddActivity, crmDetailsFragmentBtnOpenCrm,
          crmDetailsFragmentTabLayout, crmDetailsFragmentTitle, crmDetailsFragmentToolbar,
          crmDetailsFragmentViewPager, crmDetailsProgressBar);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
