/*
 * Exposes the icon, title and description views of the item_permission layout, rooted in a
 * ConstraintLayout, as non-null typed fields. Each inflate overload inflates the layout without
 * attaching, adds the root to parent only on request, and then calls bind. bind resolves
 * description, icon and title in that order, then builds the instance or throws naming the first
 * id it could not find.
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

import com.cynerix.R;

public final class ItemPermissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView permissionItemDescription;

    @NonNull
    public final ImageView permissionItemIcon;

    @NonNull
    public final TextView permissionItemTitle;

    /**
     * Description and title are both TextViews, so the compiler will not catch them passed in
     * swapped positions; keep the argument order in line with the field order.
     */
    private ItemPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView permissionItemDescription, @NonNull ImageView permissionItemIcon,
            @NonNull TextView permissionItemTitle) {
        this.rootView = rootView;
        this.permissionItemDescription = permissionItemDescription;
        this.permissionItemIcon = permissionItemIcon;
        this.permissionItemTitle = permissionItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_permission, parent, false);
        // A null parent with attachToParent true fails here with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPermissionBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its id.
        int id;
        missingId: {
            id = R.id.permission_item_description;
            TextView permissionItemDescription = rootView.findViewById(id);
            if (permissionItemDescription == null) {
                break missingId;
            }

            id = R.id.permission_item_icon;
            ImageView permissionItemIcon = rootView.findViewById(id);
            if (permissionItemIcon == null) {
                break missingId;
            }

            id = R.id.permission_item_title;
            TextView permissionItemTitle = rootView.findViewById(id);
            if (permissionItemTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws.
            return new ItemPermissionBinding((ConstraintLayout) rootView, permissionItemDescription,
                    permissionItemIcon, permissionItemTitle);
        }
        // Lookup order decides the message: if both icon and title are absent, the icon check
        // fails first and its name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
