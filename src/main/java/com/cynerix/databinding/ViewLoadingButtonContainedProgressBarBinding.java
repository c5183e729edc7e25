/*
 * Wraps the view_loading_button_contained_progress_bar layout, whose sole view is a ProgressBar
 * root, so no child lookups happen and getRoot returns the bar itself.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ViewLoadingButtonContainedProgressBarBinding implements ViewBinding {
    @NonNull
    private final ProgressBar rootView;

    private ViewLoadingButtonContainedProgressBarBinding(@NonNull ProgressBar rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ProgressBar getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingButtonContainedProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadingButtonContainedProgressBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_loading_button_contained_progress_bar, parent, false);
        // Attaching is done here rather than by the inflater so the returned binding wraps the
        // inflated bar, not parent; a null parent with a true flag throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadingButtonContainedProgressBarBinding bind(@NonNull View rootView) {
        // Explicit because the @NonNull annotation is not enforced at run time; the message names
        // the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewLoadingButtonContainedProgressBarBinding((ProgressBar) rootView);
    }
}
