/*
 * Holds typed references to the title and body text views of the item_license layout, whose root
 * is a ConstraintLayout. Both inflate overloads inflate detached, optionally add the root to
 * parent, and pass it to bind. bind resolves body first, then title, and fails fast with the
 * missing view's resource name.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemLicenseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView licenseBody;

    @NonNull
    public final TextView licenseTitle;

    /**
     * Both view parameters are TextViews, so swapping licenseBody and licenseTitle in a call would
     * compile and silently mislabel the fields.
     */
    private ItemLicenseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView licenseBody,
            @NonNull TextView licenseTitle) {
        this.rootView = rootView;
        this.licenseBody = licenseBody;
        this.licenseTitle = licenseTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLicenseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_license, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLicenseBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its id.
        int id;
        missingId: {
            id = R.id.license_body;
            TextView licenseBody = rootView.findViewById(id);
            if (licenseBody == null) {
                break missingId;
            }

            id = R.id.license_title;
            TextView licenseTitle = rootView.findViewById(id);
            if (licenseTitle == null) {
                break missingId;
            }

            return new ItemLicenseBinding((ConstraintLayout) rootView, licenseBody, licenseTitle);
        }
        // Example: a layout lacking license_title passes the body check, leaves id at
        // license_title, and the exception names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
