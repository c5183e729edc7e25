/*
 * Binds the fragment_pin layout, rooted in a ConstraintLayout, to nine typed fields. They are
 * TextViews for app version, description, error, label and title, a back Button, an OtpView entry
 * field, a LoadingButton for submitting and a title underline view. The inflate overloads produce
 * the tree and pass it to bind, which can also wrap a tree inflated elsewhere. bind checks the
 * nine ids in field order and throws on the first one absent. Each lookup is assigned to a typed
 * local, so a view found under the right id but of another class fails with a ClassCastException
 * instead.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mukesh.OtpView;
import com.cynerix.R;
import com.cynerix.presentation.common.widget.button.LoadingButton;

/**
 * An immutable holder: rootView and the nine view fields are final, and only the private
 * constructor sets them.
 */
public final class FragmentPinBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView pinFragmentAppVersion;

    @NonNull
    public final Button pinFragmentBackButton;

    @NonNull
    public final TextView pinFragmentDescription;

    /**
     * Typed as the library's OtpView, so bind requires a view of that class or a subclass under
     * pinFragmentEditText.
     */
    @NonNull
    public final OtpView pinFragmentEditText;

    @NonNull
    public final TextView pinFragmentErrorText;

    @NonNull
    public final TextView pinFragmentLabelText;

    /**
     * Typed as the app's LoadingButton; a plain Button under this id would fail the cast in bind.
     */
    @NonNull
    public final LoadingButton pinFragmentSubmitButton;

    @NonNull
    public final TextView pinFragmentTitle;

    @NonNull
    public final View pinFragmentTitleUnderline;

    private FragmentPinBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView pinFragmentAppVersion, @NonNull Button pinFragmentBackButton,
            @NonNull TextView pinFragmentDescription, @NonNull OtpView pinFragmentEditText,
            @NonNull TextView pinFragmentErrorText, @NonNull TextView pinFragmentLabelText,
            @NonNull LoadingButton pinFragmentSubmitButton, @NonNull TextView pinFragmentTitle,
            @NonNull View pinFragmentTitleUnderline) {
        this.rootView = rootView;
        this.pinFragmentAppVersion = pinFragmentAppVersion;
        this.pinFragmentBackButton = pinFragmentBackButton;
        this.pinFragmentDescription = pinFragmentDescription;
        this.pinFragmentEditText = pinFragmentEditText;
        this.pinFragmentErrorText = pinFragmentErrorText;
        this.pinFragmentLabelText = pinFragmentLabelText;
        this.pinFragmentSubmitButton = pinFragmentSubmitButton;
        this.pinFragmentTitle = pinFragmentTitle;
        this.pinFragmentTitleUnderline = pinFragmentTitleUnderline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the caller receives a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never delegated to the inflater, so the returned view is the layout root
        // that bind expects rather than the parent.
        View root = inflater.inflate(R.layout.fragment_pin, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPinBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one is reported by its id.
        int id;
        // Every miss breaks to the throw below with id still naming the failed lookup. If the
        // first six views are found and pinFragmentSubmitButton is not, id is
        // pinFragmentSubmitButton when control leaves the block, and that name is reported.
        missingId: {
            id = R.id.pinFragmentAppVersion;
            TextView pinFragmentAppVersion = rootView.findViewById(id);
            if (pinFragmentAppVersion == null) {
                break missingId;
            }

            id = R.id.pinFragmentBackButton;
            Button pinFragmentBackButton = rootView.findViewById(id);
            if (pinFragmentBackButton == null) {
                break missingId;
            }

            id = R.id.pinFragmentDescription;
            TextView pinFragmentDescription = rootView.findViewById(id);
            if (pinFragmentDescription == null) {
                break missingId;
            }

            id = R.id.pinFragmentEditText;
            // The generic findViewById result is cast to OtpView on assignment, so a wrong view
            // class throws here before the null check runs.
            OtpView pinFragmentEditText = rootView.findViewById(id);
            if (pinFragmentEditText == null) {
                break missingId;
            }

            id = R.id.pinFragmentErrorText;
            TextView pinFragmentErrorText = rootView.findViewById(id);
            if (pinFragmentErrorText == null) {
                break missingId;
            }

            id = R.id.pinFragmentLabelText;
            TextView pinFragmentLabelText = rootView.findViewById(id);
            if (pinFragmentLabelText == null) {
                break missingId;
            }

            id = R.id.pinFragmentSubmitButton;
            LoadingButton pinFragmentSubmitButton = rootView.findViewById(id);
            if (pinFragmentSubmitButton == null) {
                break missingId;
            }

            id = R.id.pinFragmentTitle;
            TextView pinFragmentTitle = rootView.findViewById(id);
            if (pinFragmentTitle == null) {
                break missingId;
            }

            id = R.id.pinFragmentTitleUnderline;
            View pinFragmentTitleUnderline = rootView.findViewById(id);
            if (pinFragmentTitleUnderline == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root itself must be a
            // ConstraintLayout for the cast to pass.
            return new FragmentPinBinding((ConstraintLayout) rootView, pinFragmentAppVersion,
                    pinFragmentBackButton, pinFragmentDescription, pinFragmentEditText,
                    pinFragmentErrorText, pinFragmentLabelText, pinFragmentSubmitButton,
                    pinFragmentTitle, pinFragmentTitleUnderline);
        }
        // Turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
