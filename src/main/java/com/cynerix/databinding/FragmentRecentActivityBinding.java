/*
 * Wraps the fragment_recent_activity layout, whose root is a FrameLayout containing an EmptyView,
 * a ProgressBar and a RecyclerView. The inflate overloads build the tree and pass it to bind, and
 * bind can also wrap an existing tree. bind looks up the three ids in order and either builds the
 * binding or throws, naming the first absent id.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;
import com.cynerix.presentation.common.widget.EmptyView;

/**
 * The root is a FrameLayout here, so getRoot returns that type; all fields are final and are set
 * once by the private constructor.
 */
public final class FragmentRecentActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EmptyView recentActivityFragmentEmptyView;

    @NonNull
    public final ProgressBar recentActivityFragmentProgressBar;

    @NonNull
    public final RecyclerView recentActivityFragmentRecyclerView;

    private FragmentRecentActivityBinding(@NonNull FrameLayout rootView,
            @NonNull EmptyView recentActivityFragmentEmptyView,
            @NonNull ProgressBar recentActivityFragmentProgressBar,
            @NonNull RecyclerView recentActivityFragmentRecyclerView) {
        this.rootView = rootView;
        this.recentActivityFragmentEmptyView = recentActivityFragmentEmptyView;
        this.recentActivityFragmentProgressBar = recentActivityFragmentProgressBar;
        this.recentActivityFragmentRecyclerView = recentActivityFragmentRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecentActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, leaving the root detached for the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecentActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root; parent only provides
        // layout params.
        View root = inflater.inflate(R.layout.fragment_recent_activity, parent, false);
        // Requires a non-null parent when true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecentActivityBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one is reported by its id.
        int id;
        // A miss breaks out with id unchanged. If the empty view and progress bar are found but
        // the recycler is not, the message names recent_activity_fragment_recycler_view.
        missingId: {
            id = R.id.recent_activity_fragment_empty_view;
            EmptyView recentActivityFragmentEmptyView = rootView.findViewById(id);
            if (recentActivityFragmentEmptyView == null) {
                break missingId;
            }

            id = R.id.recent_activity_fragment_progress_bar;
            ProgressBar recentActivityFragmentProgressBar = rootView.findViewById(id);
            if (recentActivityFragmentProgressBar == null) {
                break missingId;
            }

            id = R.id.recent_activity_fragment_recycler_view;
            RecyclerView recentActivityFragmentRecyclerView = rootView.findViewById(id);
            if (recentActivityFragmentRecyclerView == null) {
                break missingId;
            }

            // Reached only after all three views were found; the cast requires the root to be a
            // FrameLayout.
            return new FragmentRecentActivityBinding((FrameLayout) rootView,
                    recentActivityFragmentEmptyView, recentActivityFragmentProgressBar,
                    recentActivityFragmentRecyclerView);
        }
        // Resolves the id to its resource name so the exception identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
