/*
 * Wraps the item_preferred_source layout, whose root is itself a single TextView, so the binding
 * holds no child fields and getRoot is the text view.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemPreferredSourceBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemPreferredSourceBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPreferredSourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPreferredSourceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so the TextView gets parent-typed layout
        // params; addView attaches it only on request.
        View root = inflater.inflate(R.layout.item_preferred_source, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPreferredSourceBinding bind(@NonNull View rootView) {
        // The parameter is annotated non-null, but that is not enforced at run time, so this
        // explicit check throws with the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemPreferredSourceBinding((TextView) rootView);
    }
}
