/*
 * Wraps the view_loading_button_outlined_button layout, whose root is a single Button, so the
 * binding holds just that root.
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

public final class ViewLoadingButtonOutlinedButtonBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private ViewLoadingButtonOutlinedButtonBinding(@NonNull Button rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingButtonOutlinedButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadingButtonOutlinedButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params of parent's type;
        // the root stays detached unless addView runs below.
        View root = inflater.inflate(R.layout.view_loading_button_outlined_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadingButtonOutlinedButtonBinding bind(@NonNull View rootView) {
        // Throws with the parameter name for a null argument, since @NonNull is not checked at run
        // time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Requires the inflated root to be a Button, else ClassCastException.
        return new ViewLoadingButtonOutlinedButtonBinding((Button) rootView);
    }
}
