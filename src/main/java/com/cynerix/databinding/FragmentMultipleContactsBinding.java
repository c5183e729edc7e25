/*
 * Holds typed references to the views of the fragment_multiple_contacts layout, whose root is a
 * ConstraintLayout holding a close image, title and description texts, a RecyclerView and an
 * underline view. Both inflate overloads build the view tree and pass its root to bind. bind can
 * also wrap a tree that already exists. bind looks up the five ids in a fixed order and either
 * builds the binding from all of them or throws, naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

/**
 * Every field is final and is set once by the private constructor, so instances come only from
 * bind.
 */
public final class FragmentMultipleContactsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView multipleContactsClose;

    @NonNull
    public final TextView multipleContactsDescription;

    @NonNull
    public final RecyclerView multipleContactsRecycler;

    @NonNull
    public final TextView multipleContactsTitle;

    @NonNull
    public final View multipleContactsUnderline;

    private FragmentMultipleContactsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView multipleContactsClose,
            @NonNull TextView multipleContactsDescription,
            @NonNull RecyclerView multipleContactsRecycler,
            @NonNull TextView multipleContactsTitle, @NonNull View multipleContactsUnderline) {
        this.rootView = rootView;
        this.multipleContactsClose = multipleContactsClose;
        this.multipleContactsDescription = multipleContactsDescription;
        this.multipleContactsRecycler = multipleContactsRecycler;
        this.multipleContactsTitle = multipleContactsTitle;
        this.multipleContactsUnderline = multipleContactsUnderline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMultipleContactsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the returned root is detached and the caller must
        // add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMultipleContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout's own root, which bind
        // needs; parent is passed only so its layout params apply.
        View root = inflater.inflate(R.layout.fragment_multiple_contacts, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMultipleContactsBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one is reported by its id.
        int id;
        // Each failed lookup breaks out of this block, skipping the constructor and leaving id set
        // to the lookup that failed. For example, if close and description are found but the
        // recycler is not, id holds multiple_contacts_recycler at the throw.
        missingId: {
            id = R.id.multiple_contacts_close;
            ImageView multipleContactsClose = rootView.findViewById(id);
            if (multipleContactsClose == null) {
                break missingId;
            }

            id = R.id.multiple_contacts_description;
            TextView multipleContactsDescription = rootView.findViewById(id);
            if (multipleContactsDescription == null) {
                break missingId;
            }

            id = R.id.multiple_contacts_recycler;
            RecyclerView multipleContactsRecycler = rootView.findViewById(id);
            if (multipleContactsRecycler == null) {
                break missingId;
            }

            id = R.id.multiple_contacts_title;
            TextView multipleContactsTitle = rootView.findViewById(id);
            if (multipleContactsTitle == null) {
                break missingId;
            }

            id = R.id.multiple_contacts_underline;
            View multipleContactsUnderline = rootView.findViewById(id);
            if (multipleContactsUnderline == null) {
                break missingId;
            }

            // Reached only when all five lookups returned a view; the cast requires the given root
            // to be a ConstraintLayout.
            return new FragmentMultipleContactsBinding((ConstraintLayout) rootView,
                    multipleContactsClose, multipleContactsDescription, multipleContactsRecycler,
                    multipleContactsTitle, multipleContactsUnderline);
        }
        // Converts the numeric id back to its resource name so the message says which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
