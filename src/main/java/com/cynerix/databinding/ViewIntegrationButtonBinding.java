/*
 * Binds the view_integration_button layout, a ConstraintLayout holding a logo, a separator image,
 * a label, a progress bar and a disconnect text view, to typed non-null fields. Both inflate
 * overloads inflate the layout without attaching, add it to parent if asked, and call bind. bind
 * resolves the five children in a fixed order and either builds the binding or throws with the
 * first missing id's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ViewIntegrationButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a TextView, so the view with this id must be a TextView or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView disconnectButton;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final ImageView logoVerticalSeparator;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView text;

    /**
     * disconnectButton and text are both TextViews, and logo and logoVerticalSeparator are both
     * ImageViews, so argument order matters and swaps compile unnoticed.
     */
    private ViewIntegrationButtonBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView disconnectButton, @NonNull ImageView logo,
            @NonNull ImageView logoVerticalSeparator, @NonNull ProgressBar progressBar,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.disconnectButton = disconnectButton;
        this.logo = logo;
        this.logoVerticalSeparator = logoVerticalSeparator;
        this.progressBar = progressBar;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewIntegrationButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewIntegrationButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent but not attaching gives the root layout params suited to parent
        // while keeping it as the view to bind.
        View root = inflater.inflate(R.layout.view_integration_button, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewIntegrationButtonBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its id.
        int id;
        missingId: {
            id = R.id.disconnect_button;
            TextView disconnectButton = rootView.findViewById(id);
            if (disconnectButton == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.logo_vertical_separator;
            ImageView logoVerticalSeparator = rootView.findViewById(id);
            if (logoVerticalSeparator == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            return new ViewIntegrationButtonBinding((ConstraintLayout) rootView, disconnectButton,
                    logo, logoVerticalSeparator, progressBar, text);
        }
        // If logo is absent, disconnect_button has already passed and id remains logo, so the
        // message reports that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
