/*
 * Gives typed access to the icon, message and description views of the view_empty layout, which is
 * inflated directly into a required parent. inflate attaches the content to parent and binds
 * parent itself, so getRoot returns that parent. bind resolves description, icon and message in
 * order and throws naming the first one absent.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ViewEmptyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView emptyDescription;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final TextView emptyMessage;

    /**
     * Description and message are both TextViews; passing them in swapped order compiles but
     * mislabels the fields.
     */
    private ViewEmptyBinding(@NonNull View rootView, @NonNull TextView emptyDescription,
            @NonNull ImageView emptyIcon, @NonNull TextView emptyMessage) {
        this.rootView = rootView;
        this.emptyDescription = emptyDescription;
        this.emptyIcon = emptyIcon;
        this.emptyMessage = emptyMessage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null parent, so the lookup runs on parent,
        // whose subtree now holds the new views.
        inflater.inflate(R.layout.view_empty, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewEmptyBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its id.
        int id;
        missingId: {
            id = R.id.empty_description;
            TextView emptyDescription = rootView.findViewById(id);
            if (emptyDescription == null) {
                break missingId;
            }

            id = R.id.empty_icon;
            ImageView emptyIcon = rootView.findViewById(id);
            if (emptyIcon == null) {
                break missingId;
            }

            id = R.id.empty_message;
            TextView emptyMessage = rootView.findViewById(id);
            if (emptyMessage == null) {
                break missingId;
            }

            return new ViewEmptyBinding(rootView, emptyDescription, emptyIcon, emptyMessage);
        }
        // Example: if only empty_message is absent, the first two checks pass and id is left at
        // empty_message for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
