/*
 * Gives typed, non-null access to the icon and text views of the item_integration_header layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, which resolves the child views
 * once and passes them to the private constructor. Callers then read the public fields instead of
 * repeating findViewById, and use getRoot to place the row's view.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemIntegrationHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView integrationHeaderItemIcon;

    @NonNull
    public final TextView integrationHeaderItemText;

    /**
     * Private, so every instance comes through bind and its fields are known to be present.
     */
    private ItemIntegrationHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView integrationHeaderItemIcon,
            @NonNull TextView integrationHeaderItemText) {
        this.rootView = rootView;
        this.integrationHeaderItemIcon = integrationHeaderItemIcon;
        this.integrationHeaderItemText = integrationHeaderItemText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIntegrationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIntegrationHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attach false so the layout params suit parent's type, while the
        // addView below keeps the inflated root, not parent, as the view that gets bound.
        View root = inflater.inflate(R.layout.item_integration_header, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIntegrationHeaderBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its id.
        int id;
        missingId: {
            id = R.id.integration_header_item_icon;
            ImageView integrationHeaderItemIcon = rootView.findViewById(id);
            if (integrationHeaderItemIcon == null) {
                break missingId;
            }

            id = R.id.integration_header_item_text;
            TextView integrationHeaderItemText = rootView.findViewById(id);
            if (integrationHeaderItemText == null) {
                break missingId;
            }

            // Assumes the layout's root is a LinearLayout; another root type throws
            // ClassCastException here.
            return new ItemIntegrationHeaderBinding((LinearLayout) rootView,
                    integrationHeaderItemIcon, integrationHeaderItemText);
        }
        // id still holds the last id tried, so if the icon was found but the text view was not,
        // the message names integration_header_item_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
