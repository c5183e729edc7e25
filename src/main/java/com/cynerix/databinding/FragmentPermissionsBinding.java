/*
 * Gives typed access to the six views of the fragment_permissions layout, a ConstraintLayout
 * holding title, description and list-title texts, a submit Button, a RecyclerView and a separator
 * view. Both inflate overloads create the view tree and hand its root to bind, and bind can also
 * be called on a tree inflated elsewhere. bind resolves the ids in a fixed order and either builds
 * the binding or throws a NullPointerException naming the first missing one. A binding that is
 * returned therefore holds no null view field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

/**
 * rootView and the six view fields are final and are assigned only in the private constructor;
 * nothing in the class changes them after bind returns.
 */
public final class FragmentPermissionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView permissionsFragmentListTitle;

    @NonNull
    public final Button permissionsIntroFragmentBtnSubmit;

    @NonNull
    public final TextView permissionsIntroFragmentDescription;

    @NonNull
    public final RecyclerView permissionsIntroFragmentRvPermissions;

    @NonNull
    public final View permissionsIntroFragmentSeparator;

    @NonNull
    public final TextView permissionsIntroFragmentTitle;

    private FragmentPermissionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView permissionsFragmentListTitle,
            @NonNull Button permissionsIntroFragmentBtnSubmit,
            @NonNull TextView permissionsIntroFragmentDescription,
            @NonNull RecyclerView permissionsIntroFragmentRvPermissions,
            @NonNull View permissionsIntroFragmentSeparator,
            @NonNull TextView permissionsIntroFragmentTitle) {
        this.rootView = rootView;
        this.permissionsFragmentListTitle = permissionsFragmentListTitle;
        this.permissionsIntroFragmentBtnSubmit = permissionsIntroFragmentBtnSubmit;
        this.permissionsIntroFragmentDescription = permissionsIntroFragmentDescription;
        this.permissionsIntroFragmentRvPermissions = permissionsIntroFragmentRvPermissions;
        this.permissionsIntroFragmentSeparator = permissionsIntroFragmentSeparator;
        this.permissionsIntroFragmentTitle = permissionsIntroFragmentTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent: nothing is attached, and the root comes back
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater returns the layout root itself rather
        // than the parent. A parent, when given, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_permissions, parent, false);
        // addView runs on parent without a null check, so a caller passing true must also pass a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPermissionsBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one is reported by its id.
        int id;
        // On each miss the break skips the constructor, and id keeps the value of the lookup that
        // failed. If a layout lacks only the separator, the first four lookups succeed and the
        // message names the separator id.
        missingId: {
            id = R.id.permissions_fragment_list_title;
            TextView permissionsFragmentListTitle = rootView.findViewById(id);
            if (permissionsFragmentListTitle == null) {
                break missingId;
            }

            id = R.id.permissions_intro_fragment_btn_submit;
            Button permissionsIntroFragmentBtnSubmit = rootView.findViewById(id);
            if (permissionsIntroFragmentBtnSubmit == null) {
                break missingId;
            }

            id = R.id.permissions_intro_fragment_description;
            TextView permissionsIntroFragmentDescription = rootView.findViewById(id);
            if (permissionsIntroFragmentDescription == null) {
                break missingId;
            }

            id = R.id.permissions_intro_fragment_rv_permissions;
            RecyclerView permissionsIntroFragmentRvPermissions = rootView.findViewById(id);
            if (permissionsIntroFragmentRvPermissions == null) {
                break missingId;
            }

            id = R.id.permissions_intro_fragment_separator;
            View permissionsIntroFragmentSeparator = rootView.findViewById(id);
            if (permissionsIntroFragmentSeparator == null) {
                break missingId;
            }

            id = R.id.permissions_intro_fragment_title;
            TextView permissionsIntroFragmentTitle = rootView.findViewById(id);
            if (permissionsIntroFragmentTitle == null) {
                break missingId;
            }

            // Reached only after all six lookups found a view; a root that is not a
            // ConstraintLayout fails here with a ClassCastException.
            return new FragmentPermissionsBinding((ConstraintLayout) rootView,
                    permissionsFragmentListTitle, permissionsIntroFragmentBtnSubmit,
                    permissionsIntroFragmentDescription, permissionsIntroFragmentRvPermissions,
                    permissionsIntroFragmentSeparator, permissionsIntroFragmentTitle);
        }
        // Resolves the id back to its resource name through the root's Resources, so the exception
        // identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
