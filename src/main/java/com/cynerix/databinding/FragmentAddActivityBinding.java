/*
 * Gives typed access to the fifteen views of the add-activity layout by looking each one up by id
 * under a LinearLayout root. inflate parses R.layout.fragment_add_activity without letting the
 * inflater attach it, adds the root to the parent itself when asked, and then calls bind. bind
 * looks the views up in a fixed order and stops at the first id it cannot find, reporting that
 * id's resource name in a NullPointerException. The binding is built only after every lookup
 * succeeds, so none of its fields is null.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.cynerix.R;

public final class FragmentAddActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View because the lookup only requires a view with this id; any view class is
   * accepted.
   */
  @NonNull
  public final View addActivityEtCommentUnderline;

  @NonNull
  public final View addActivityEtSubjectUnderline;

  @NonNull
  public final TextView addActivityFragmentEndDateLabel;

  /**
   * The date rows are exposed as whole layouts as well as their label and text views, so callers
   * can handle the row and its contents separately.
   */
  @NonNull
  public final LinearLayout addActivityFragmentEndDateLayout;

  @NonNull
  public final TextView addActivityFragmentEndDateText;

  @NonNull
  public final EditText addActivityFragmentEtComment;

  @NonNull
  public final EditText addActivityFragmentEtSubject;

  @NonNull
  public final ProgressBar addActivityFragmentProgressBar;

  @NonNull
  public final TextView addActivityFragmentStartDateLabel;

  @NonNull
  public final LinearLayout addActivityFragmentStartDateLayout;

  @NonNull
  public final TextView addActivityFragmentStartDateText;

  @NonNull
  public final TextView addActivityFragmentTextSave;

  @NonNull
  public final TextView addActivityFragmentTitle;

  @NonNull
  public final MaterialToolbar addActivityFragmentToolbar;

  @NonNull
  public final TextView addSubjectErrorText;

  /**
   * Private, so instances come only from bind, which passes the constructor only non-null views.
   */
  private FragmentAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull View addActivityEtCommentUnderline, @NonNull View addActivityEtSubjectUnderline,
      @NonNull TextView addActivityFragmentEndDateLabel,
      @NonNull LinearLayout addActivityFragmentEndDateLayout,
      @NonNull TextView addActivityFragmentEndDateText,
      @NonNull EditText addActivityFragmentEtComment,
      @NonNull EditText addActivityFragmentEtSubject,
      @NonNull ProgressBar addActivityFragmentProgressBar,
      @NonNull TextView addActivityFragmentStartDateLabel,
      @NonNull LinearLayout addActivityFragmentStartDateLayout,
      @NonNull TextView addActivityFragmentStartDateText,
      @NonNull TextView addActivityFragmentTextSave, @NonNull TextView addActivityFragmentTitle,
      @NonNull MaterialToolbar addActivityFragmentToolbar, @NonNull TextView addSubjectErrorText) {
    this.rootView = rootView;
    this.addActivityEtCommentUnderline = addActivityEtCommentUnderline;
    this.addActivityEtSubjectUnderline = addActivityEtSubjectUnderline;
    this.addActivityFragmentEndDateLabel = addActivityFragmentEndDateLabel;
    this.addActivityFragmentEndDateLayout = addActivityFragmentEndDateLayout;
    this.addActivityFragmentEndDateText = addActivityFragmentEndDateText;
    this.addActivityFragmentEtComment = addActivityFragmentEtComment;
    this.addActivityFragmentEtSubject = addActivityFragmentEtSubject;
    this.addActivityFragmentProgressBar = addActivityFragmentProgressBar;
    this.addActivityFragmentStartDateLabel = addActivityFragmentStartDateLabel;
    this.addActivityFragmentStartDateLayout = addActivityFragmentStartDateLayout;
    this.addActivityFragmentStartDateText = addActivityFragmentStartDateText;
    this.addActivityFragmentTextSave = addActivityFragmentTextSave;
    this.addActivityFragmentTitle = addActivityFragmentTitle;
    this.addActivityFragmentToolbar = addActivityFragmentToolbar;
    this.addSubjectErrorText = addSubjectErrorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned unattached, and the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to that parent while
    // leaving the adding to the next step, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs whether or not the root was attached; every lookup searches only the inflated subtree.
    return bind(root);
  }

  @NonNull
  public static FragmentAddActivityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break the code below knows which view was
    // missing.
    int id;
    // A labelled block replaces fifteen nested ifs: any break skips the constructor call and falls
    // through to the exception.
    missingId: {
      id = R.id.add_activity_et_comment_underline;
      // findViewById searches rootView and all of its descendants, so each view may sit at any
      // depth in the layout.
      View addActivityEtCommentUnderline = rootView.findViewById(id);
      if (addActivityEtCommentUnderline == null) {
        break missingId;
      }

      id = R.id.add_activity_et_subject_underline;
      View addActivityEtSubjectUnderline = rootView.findViewById(id);
      if (addActivityEtSubjectUnderline == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_end_date_label;
      TextView addActivityFragmentEndDateLabel = rootView.findViewById(id);
      if (addActivityFragmentEndDateLabel == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_end_date_layout;
      LinearLayout addActivityFragmentEndDateLayout = rootView.findViewById(id);
      if (addActivityFragmentEndDateLayout == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_end_date_text;
      TextView addActivityFragmentEndDateText = rootView.findViewById(id);
      if (addActivityFragmentEndDateText == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_et_comment;
      EditText addActivityFragmentEtComment = rootView.findViewById(id);
      if (addActivityFragmentEtComment == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_et_subject;
      EditText addActivityFragmentEtSubject = rootView.findViewById(id);
      if (addActivityFragmentEtSubject == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_progress_bar;
      ProgressBar addActivityFragmentProgressBar = rootView.findViewById(id);
      if (addActivityFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_start_date_label;
      TextView addActivityFragmentStartDateLabel = rootView.findViewById(id);
      if (addActivityFragmentStartDateLabel == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_start_date_layout;
      LinearLayout addActivityFragmentStartDateLayout = rootView.findViewById(id);
      if (addActivityFragmentStartDateLayout == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_start_date_text;
      TextView addActivityFragmentStartDateText = rootView.findViewById(id);
      if (addActivityFragmentStartDateText == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_text_save;
      TextView addActivityFragmentTextSave = rootView.findViewById(id);
      if (addActivityFragmentTextSave == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_title;
      TextView addActivityFragmentTitle = rootView.findViewById(id);
      if (addActivityFragmentTitle == null) {
        break missingId;
      }

      id = R.id.add_activity_fragment_toolbar;
      MaterialToolbar addActivityFragmentToolbar = rootView.findViewById(id);
      if (addActivityFragmentToolbar == null) {
        break missingId;
      }

      id = R.id.add_subject_error_text;
      TextView addSubjectErrorText = rootView.findViewById(id);
      if (addSubjectErrorText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; binding a root of another class throws
      // ClassCastException here.
      return new FragmentAddActivityBinding((LinearLayout) rootView,
          addActivityEtCommentUnderline, addActivityEtSubjectUnderline,
          addActivityFragmentEndDateLabel, addActivityFragmentEndDateLayout,
          addActivityFragmentEndDateText, addActivityFragmentEtComment, addActivityFragmentEtSubject,
          addActivityFragmentProgressBar, addActivityFragmentStartDateLabel,
          addActivityFragmentStartDateLayout, addActivityFragmentStartDateText,
          addActivityFragmentTextSave, addActivityFragmentTitle, addActivityFragmentToolbar,
          addSubjectErrorText);
    }
    // getResourceName turns the numeric id into its full name, one ending in
    // id/add_subject_error_text when that view is the absent one, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
