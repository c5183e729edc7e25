/*
 * Holds typed references to the views of one attachment row: a download-button image, file-type
 * and name labels, and a linear progress indicator inside a ConstraintLayout. Callers get an
 * instance from inflate, which creates item_attachment and passes it on, or from bind on an
 * existing view. bind checks the four children in a fixed order and throws on the first one it
 * cannot find, so a returned binding never holds a null view.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cynerix.R;

public final class ItemAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentDownloadButton;

  @NonNull
  public final TextView attachmentFileType;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final LinearProgressIndicator attachmentProgressIndicator;

  private ItemAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentDownloadButton, @NonNull TextView attachmentFileType,
      @NonNull TextView attachmentName,
      @NonNull LinearProgressIndicator attachmentProgressIndicator) {
    this.rootView = rootView;
    this.attachmentDownloadButton = attachmentDownloadButton;
    this.attachmentFileType = attachmentFileType;
    this.attachmentName = attachmentName;
    this.attachmentProgressIndicator = attachmentProgressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater. Passing true with a
    // null parent throws at that call.
    View root = inflater.inflate(R.layout.item_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Breaking out of this labelled block skips the constructor and reaches the error path with id
    // still holding the id of the lookup that failed.
    missingId: {
      id = R.id.attachment_download_button;
      ImageView attachmentDownloadButton = rootView.findViewById(id);
      if (attachmentDownloadButton == null) {
        break missingId;
      }

      id = R.id.attachment_file_type;
      TextView attachmentFileType = rootView.findViewById(id);
      if (attachmentFileType == null) {
        break missingId;
      }

      id = R.id.attachment_name;
      TextView attachmentName = rootView.findViewById(id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_progress_indicator;
      // The result is assigned to the declared LinearProgressIndicator type, so a view of another
      // class under this id fails the cast.
      LinearProgressIndicator attachmentProgressIndicator = rootView.findViewById(id);
      if (attachmentProgressIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemAttachmentBinding((ConstraintLayout) rootView, attachmentDownloadButton,
          attachmentFileType, attachmentName, attachmentProgressIndicator);
    }
    // The exception carries the missing view's resource name rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
