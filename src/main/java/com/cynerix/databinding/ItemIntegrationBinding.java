/*
 * Binds item_integration: under a LinearLayout root, bind looks up a connect button of type
 * IntegrationLoadingButton and then a name TextView. It throws a NullPointerException naming the
 * first id it cannot find. inflate creates the layout unattached and passes its root to bind.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;
import com.cynerix.presentation.common.widget.button.IntegrationLoadingButton;

public final class ItemIntegrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IntegrationLoadingButton integrationItemButtonConnect;

  @NonNull
  public final TextView integrationItemTextName;

  private ItemIntegrationBinding(@NonNull LinearLayout rootView,
      @NonNull IntegrationLoadingButton integrationItemButtonConnect,
      @NonNull TextView integrationItemTextName) {
    this.rootView = rootView;
    this.integrationItemButtonConnect = integrationItemButtonConnect;
    this.integrationItemTextName = integrationItemTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added by hand so bind gets the layout root; true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_integration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntegrationBinding bind(@NonNull View rootView) {
    // Tracks the id of the first required view that is missing.
    int id;
    // Example: with both views missing, the break happens at the connect button, so the message
    // names integration_item_button_connect.
    missingId: {
      id = R.id.integration_item_button_connect;
      // The view at this id must really be an IntegrationLoadingButton, or the assignment throws
      // ClassCastException.
      IntegrationLoadingButton integrationItemButtonConnect = rootView.findViewById(id);
      if (integrationItemButtonConnect == null) {
        break missingId;
      }

      id = R.id.integration_item_text_name;
      TextView integrationItemTextName = rootView.findViewById(id);
      if (integrationItemTextName == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a LinearLayout fails the
      // cast.
      return new ItemIntegrationBinding((LinearLayout) rootView, integrationItemButtonConnect,
          integrationItemTextName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
