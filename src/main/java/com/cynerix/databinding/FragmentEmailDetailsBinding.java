/*
 * Binds the fifteen views of the fragment_email_details layout under a ConstraintLayout root.
 * Among them are an EmailWebView, an attachments RecyclerView, a NestedScrollView, a LinearLayout,
 * five TextViews, two ProgressBars, a Button, an ImageView, a plain separator View and a Toolbar.
 * inflate builds the hierarchy and passes it to bind, while callers that already hold the view
 * call bind directly. bind performs fifteen id lookups in a fixed order and constructs the binding
 * only after all of them succeed, so the public fields are never null on a returned instance. A
 * failed lookup ends in a NullPointerException that names the missing id.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;
import com.cynerix.presentation.common.widget.webview.EmailWebView;

public final class FragmentEmailDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView emailDetailsAttachmentsRecycler;

  @NonNull
  public final EmailWebView emailDetailsBodyWebView;

  @NonNull
  public final TextView emailDetailsCcRecipients;

  @NonNull
  public final LinearLayout emailDetailsContent;

  @NonNull
  public final TextView emailDetailsDate;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View emailDetailsEmailSeparator;

  @NonNull
  public final NestedScrollView emailDetailsNestedScrollView;

  @NonNull
  public final Button emailDetailsOpenInMailButton;

  @NonNull
  public final ProgressBar emailDetailsProgressBar;

  @NonNull
  public final ImageView emailDetailsRefreshInlineAttachmentButton;

  @NonNull
  public final ProgressBar emailDetailsRefreshInlineAttachmentProgressBar;

  @NonNull
  public final TextView emailDetailsSender;

  @NonNull
  public final TextView emailDetailsTitle;

  @NonNull
  public final TextView emailDetailsToRecipients;

  @NonNull
  public final Toolbar emailDetailsToolbar;

  /**
   * Takes sixteen parameters, assigned one-to-one. Code outside the class cannot reach this
   * constructor, so the non-null guarantee rests on bind.
   */
  private FragmentEmailDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView emailDetailsAttachmentsRecycler,
      @NonNull EmailWebView emailDetailsBodyWebView, @NonNull TextView emailDetailsCcRecipients,
      @NonNull LinearLayout emailDetailsContent, @NonNull TextView emailDetailsDate,
      @NonNull View emailDetailsEmailSeparator, @NonNull NestedScrollView emailDetailsNestedScrollView,
      @NonNull Button emailDetailsOpenInMailButton, @NonNull ProgressBar emailDetailsProgressBar,
      @NonNull ImageView emailDetailsRefreshInlineAttachmentButton,
      @NonNull ProgressBar emailDetailsRefreshInlineAttachmentProgressBar,
      @NonNull TextView emailDetailsSender, @NonNull TextView emailDetailsTitle,
      @NonNull TextView emailDetailsToRecipients, @NonNull Toolbar emailDetailsToolbar) {
    this.rootView = rootView;
    this.emailDetailsAttachmentsRecycler = emailDetailsAttachmentsRecycler;
    this.emailDetailsBodyWebView = emailDetailsBodyWebView;
    this.emailDetailsCcRecipients = emailDetailsCcRecipients;
    this.emailDetailsContent = emailDetailsContent;
    this.emailDetailsDate = emailDetailsDate;
    this.emailDetailsEmailSeparator = emailDetailsEmailSeparator;
    this.emailDetailsNestedScrollView = emailDetailsNestedScrollView;
    this.emailDetailsOpenInMailButton = emailDetailsOpenInMailButton;
    this.emailDetailsProgressBar = emailDetailsProgressBar;
    this.emailDetailsRefreshInlineAttachmentButton = emailDetailsRefreshInlineAttachmentButton;
    this.emailDetailsRefreshInlineAttachmentProgressBar = emailDetailsRefreshInlineAttachmentProgressBar;
    this.emailDetailsSender = emailDetailsSender;
    this.emailDetailsTitle = emailDetailsTitle;
    this.emailDetailsToRecipients = emailDetailsToRecipients;
    this.emailDetailsToolbar = emailDetailsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attaching, so layout params from a container are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only feeds layout params to the inflated root; the third argument,
    // false, keeps the inflater from attaching it.
    View root = inflater.inflate(R.layout.fragment_email_details, parent, false);
    // If attachToParent is true, parent must not be null. The view is added before bind runs, so
    // it stays in parent even when bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its findViewById call, which searches rootView and its
    // descendants; a null result breaks out with id set to that step's id. For example, if only
    // the toolbar is missing, fourteen lookups succeed and the fifteenth breaks with id set to the
    // toolbar id.
    missingId: {
      id = R.id.email_details_attachments_recycler;
      RecyclerView emailDetailsAttachmentsRecycler = rootView.findViewById(id);
      if (emailDetailsAttachmentsRecycler == null) {
        break missingId;
      }

      id = R.id.email_details_body_web_view;
      EmailWebView emailDetailsBodyWebView = rootView.findViewById(id);
      if (emailDetailsBodyWebView == null) {
        break missingId;
      }

      id = R.id.email_details_cc_recipients;
      TextView emailDetailsCcRecipients = rootView.findViewById(id);
      if (emailDetailsCcRecipients == null) {
        break missingId;
      }

      id = R.id.email_details_content;
      LinearLayout emailDetailsContent = rootView.findViewById(id);
      if (emailDetailsContent == null) {
        break missingId;
      }

      id = R.id.email_details_date;
      TextView emailDetailsDate = rootView.findViewById(id);
      if (emailDetailsDate == null) {
        break missingId;
      }

      id = R.id.email_details_email_separator;
      // Looked up as a generic View, so a view of any type with this id satisfies the check.
      View emailDetailsEmailSeparator = rootView.findViewById(id);
      if (emailDetailsEmailSeparator == null) {
        break missingId;
      }

      id = R.id.email_details_nested_scroll_view;
      NestedScrollView emailDetailsNestedScrollView = rootView.findViewById(id);
      if (emailDetailsNestedScrollView == null) {
        break missingId;
      }

      id = R.id.email_details_open_in_mail_button;
      Button emailDetailsOpenInMailButton = rootView.findViewById(id);
      if (emailDetailsOpenInMailButton == null) {
        break missingId;
      }

      id = R.id.email_details_progress_bar;
      ProgressBar emailDetailsProgressBar = rootView.findViewById(id);
      if (emailDetailsProgressBar == null) {
        break missingId;
      }

      id = R.id.email_details_refresh_inline_attachment_button;
      // Bound as an ImageView rather than a Button, so any ImageView subclass with this id passes.
      ImageView emailDetailsRefreshInlineAttachmentButton = rootView.findViewById(id);
      if (emailDetailsRefreshInlineAttachmentButton == null) {
        break missingId;
      }

      id = R.id.email_details_refresh_inline_attachment_progress_bar;
      ProgressBar emailDetailsRefreshInlineAttachmentProgressBar = rootView.findViewById(id);
      if (emailDetailsRefreshInlineAttachmentProgressBar == null) {
        break missingId;
      }

      id = R.id.email_details_sender;
      TextView emailDetailsSender = rootView.findViewById(id);
      if (emailDetailsSender == null) {
        break missingId;
      }

      id = R.id.email_details_title;
      TextView emailDetailsTitle = rootView.findViewById(id);
      if (emailDetailsTitle == null) {
        break missingId;
      }

      id = R.id.email_details_to_recipients;
      TextView emailDetailsToRecipients = rootView.findViewById(id);
      if (emailDetailsToRecipients == null) {
        break missingId;
      }

      id = R.id.email_details_toolbar;
      Toolbar emailDetailsToolbar = rootView.findViewById(id);
      if (emailDetailsToolbar == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. rootView must itself be a
      // ConstraintLayout, or the cast throws ClassCastException before any binding exists.
      return new FragmentEmailDetailsBinding((ConstraintLayout) rootView,
          emailDetailsAttachmentsRecycler, emailDetailsBodyWebView, emailDetailsCcRecipients,
          emailDetailsContent, emailDetailsDate, emailDetailsEmailSeparator,
          emailDetailsNestedScrollView, emailDetailsOpenInMailButton, emailDetailsProgressBar,
          emailDetailsRefreshInlineAttachmentButton, emailDetailsRefreshInlineAttachmentProgressBar,
          emailDetailsSender, emailDetailsTitle, emailDetailsToRecipients, emailDetailsToolbar);
    }
    // Converts the numeric id into its package:type/entry resource name so the message identifies
    // the view. An id with no resource name would make this call throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
