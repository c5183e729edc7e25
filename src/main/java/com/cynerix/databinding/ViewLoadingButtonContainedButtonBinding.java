/*
 * Wraps the view_loading_button_contained_button layout, whose root is a single Button, so the
 * binding has no child fields and getRoot returns that button.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ViewLoadingButtonContainedButtonBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private ViewLoadingButtonContainedButtonBinding(@NonNull Button rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingButtonContainedButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, returning the button detached for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadingButtonContainedButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching, when requested, happens through
        // addView below.
        View root = inflater.inflate(R.layout.view_loading_button_contained_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadingButtonContainedButtonBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout's root to be a Button; anything else throws
        // ClassCastException.
        return new ViewLoadingButtonContainedButtonBinding((Button) rootView);
    }
}
