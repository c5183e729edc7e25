/*
 * Collects the nine child views of the item_search_contact layout, rooted in a ConstraintLayout,
 * into typed non-null fields: text views for name, company, company title, email and mdn, an
 * expand icon, two CircleImageViews and a separator. The inflate overloads inflate the layout
 * detached, optionally add it to parent, and pass the root to bind. bind resolves each child in
 * turn and either builds the binding or throws naming the first absent id.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemSearchContactBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView itemSearchContactCompany;

    @NonNull
    public final TextView itemSearchContactCompanyTitle;

    @NonNull
    public final TextView itemSearchContactEmail;

    @NonNull
    public final ImageView itemSearchContactIconExpand;

    /**
     * A view with this id of another class makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final CircleImageView itemSearchContactImage;

    @NonNull
    public final TextView itemSearchContactMdn;

    @NonNull
    public final TextView itemSearchContactName;

    /**
     * Typed as plain View, so any view class with this id is accepted.
     */
    @NonNull
    public final View itemSearchContactSeparator;

    @NonNull
    public final CircleImageView itemSearchContactServiceImage;

    /**
     * Five parameters are TextViews and two are CircleImageViews, so swapped arguments of the same
     * type compile and silently bind the wrong views; keep the order matching the field list.
     */
    private ItemSearchContactBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView itemSearchContactCompany, @NonNull TextView itemSearchContactCompanyTitle,
            @NonNull TextView itemSearchContactEmail, @NonNull ImageView itemSearchContactIconExpand,
            @NonNull CircleImageView itemSearchContactImage, @NonNull TextView itemSearchContactMdn,
            @NonNull TextView itemSearchContactName, @NonNull View itemSearchContactSeparator,
            @NonNull CircleImageView itemSearchContactServiceImage) {
        this.rootView = rootView;
        this.itemSearchContactCompany = itemSearchContactCompany;
        this.itemSearchContactCompanyTitle = itemSearchContactCompanyTitle;
        this.itemSearchContactEmail = itemSearchContactEmail;
        this.itemSearchContactIconExpand = itemSearchContactIconExpand;
        this.itemSearchContactImage = itemSearchContactImage;
        this.itemSearchContactMdn = itemSearchContactMdn;
        this.itemSearchContactName = itemSearchContactName;
        this.itemSearchContactSeparator = itemSearchContactSeparator;
        this.itemSearchContactServiceImage = itemSearchContactServiceImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchContactBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached; the inflater then has no container
        // to derive the root's layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives layout params of parent's type while keeping the
        // inflated root as the value to bind.
        View root = inflater.inflate(R.layout.item_search_contact, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchContactBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its id.
        int id;
        missingId: {
            // Checks run in a fixed order, company first and service image last, which decides
            // which id is named when several are missing.
            id = R.id.item_search_contact_company;
            TextView itemSearchContactCompany = rootView.findViewById(id);
            if (itemSearchContactCompany == null) {
                break missingId;
            }

            id = R.id.item_search_contact_company_title;
            TextView itemSearchContactCompanyTitle = rootView.findViewById(id);
            if (itemSearchContactCompanyTitle == null) {
                break missingId;
            }

            id = R.id.item_search_contact_email;
            TextView itemSearchContactEmail = rootView.findViewById(id);
            if (itemSearchContactEmail == null) {
                break missingId;
            }

            id = R.id.item_search_contact_icon_expand;
            ImageView itemSearchContactIconExpand = rootView.findViewById(id);
            if (itemSearchContactIconExpand == null) {
                break missingId;
            }

            id = R.id.item_search_contact_image;
            CircleImageView itemSearchContactImage = rootView.findViewById(id);
            if (itemSearchContactImage == null) {
                break missingId;
            }

            id = R.id.item_search_contact_mdn;
            TextView itemSearchContactMdn = rootView.findViewById(id);
            if (itemSearchContactMdn == null) {
                break missingId;
            }

            id = R.id.item_search_contact_name;
            TextView itemSearchContactName = rootView.findViewById(id);
            if (itemSearchContactName == null) {
                break missingId;
            }

            id = R.id.item_search_contact_separator;
            View itemSearchContactSeparator = rootView.findViewById(id);
            if (itemSearchContactSeparator == null) {
                break missingId;
            }

            id = R.id.item_search_contact_service_image;
            CircleImageView itemSearchContactServiceImage = rootView.findViewById(id);
            if (itemSearchContactServiceImage == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the cast requires a ConstraintLayout
            // root.
            return new ItemSearchContactBinding((ConstraintLayout) rootView,
                    itemSearchContactCompany, itemSearchContactCompanyTitle, itemSearchContactEmail,
                    itemSearchContactIconExpand, itemSearchContactImage, itemSearchContactMdn,
                    itemSearchContactName, itemSearchContactSeparator, itemSearchContactServiceImage);
        }
        // Worked case: with email and name both absent, company and company title pass, the email
        // check breaks out first, and the message names item_search_contact_email.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
