/*
 * Wraps the view_loading_button_contained_small_button layout, whose root is a single Button,
 * exposing it through getRoot with no child fields.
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

public final class ViewLoadingButtonContainedSmallButtonBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private ViewLoadingButtonContainedSmallButtonBinding(@NonNull Button rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingButtonContainedSmallButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the button comes back detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadingButtonContainedSmallButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_loading_button_contained_small_button, parent, false);
        // Only reached with attachToParent true, which needs a non-null parent or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadingButtonContainedSmallButtonBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No lookup is needed since the root is the button; a root of another class throws
        // ClassCastException at this cast.
        return new ViewLoadingButtonContainedSmallButtonBinding((Button) rootView);
    }
}
