/*
 * Binds the text and underline views of item_side_panel, inflating the layout straight into a
 * required parent and using that parent as the binding's root. bind searches whatever view it is
 * given, so the fields come from parent's whole subtree. The only inflate overload takes no attach
 * flag because attaching always happens.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

public final class ItemSidePanelBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView sidePanelItemText;

    @NonNull
    public final View sidePanelItemUnderline;

    private ItemSidePanelBinding(@NonNull View rootView, @NonNull TextView sidePanelItemText,
            @NonNull View sidePanelItemUnderline) {
        this.rootView = rootView;
        this.sidePanelItemText = sidePanelItemText;
        this.sidePanelItemUnderline = sidePanelItemUnderline;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSidePanelBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not checked at run time, so this throws NullPointerException named for
        // parent before any inflating.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent this two-argument inflate attaches the inflated views to parent,
        // which is why parent, not the return value, is bound next.
        inflater.inflate(R.layout.item_side_panel, parent);
        return bind(parent);
    }

    @NonNull
    public static ItemSidePanelBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its id.
        int id;
        missingId: {
            id = R.id.side_panel_item_text;
            TextView sidePanelItemText = rootView.findViewById(id);
            if (sidePanelItemText == null) {
                break missingId;
            }

            id = R.id.side_panel_item_underline;
            View sidePanelItemUnderline = rootView.findViewById(id);
            if (sidePanelItemUnderline == null) {
                break missingId;
            }

            // rootView is kept uncast as a View; if parent already held views with these ids, the
            // matches may be those rather than the new ones.
            return new ItemSidePanelBinding(rootView, sidePanelItemText, sidePanelItemUnderline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
