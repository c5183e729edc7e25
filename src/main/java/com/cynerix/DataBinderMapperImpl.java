/*
 * Turns a layout resource id plus its inflated root view into the matching *BindingImpl for the
 * app's nine data-binding layouts. It also maps root tags back to layout ids and BR ids back to
 * variable names. getDataBinder first translates the resource id through INTERNAL_LAYOUT_ID_LOOKUP
 * into a small local constant, then requires the root's tag to equal "layout/<name>_0" before
 * constructing a binding. getLayoutId and convertBrIdToString each read a table held in a nested
 * class. collectDependencies hands back the base-adapters mapper so it is consulted alongside this
 * one.
 */
package com.cynerix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynerix.databinding.DialogFeedbackBindingImpl;
import com.cynerix.databinding.DialogFeedbackNegativeBindingImpl;
import com.cynerix.databinding.DialogFeedbackPositiveBindingImpl;
import com.cynerix.databinding.FragmentAboutBindingImpl;
import com.cynerix.databinding.FragmentDevicesBindingImpl;
import com.cynerix.databinding.FragmentEmbeddedWebBindingImpl;
import com.cynerix.databinding.FragmentSettingsBindingImpl;
import com.cynerix.databinding.ItemDeviceBindingImpl;
import com.cynerix.databinding.ViewSidePanelBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's data-binding mapper: picks the *BindingImpl for a layout id after checking the root's
 * "layout/<name>_0" tag, and names the BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key; the > 0
   * test in getDataBinder depends on no layout using 0.
   */
  private static final int LAYOUT_DIALOGFEEDBACK = 1;

  private static final int LAYOUT_DIALOGFEEDBACKNEGATIVE = 2;

  private static final int LAYOUT_DIALOGFEEDBACKPOSITIVE = 3;

  private static final int LAYOUT_FRAGMENTABOUT = 4;

  private static final int LAYOUT_FRAGMENTDEVICES = 5;

  private static final int LAYOUT_FRAGMENTEMBEDDEDWEB = 6;

  private static final int LAYOUT_FRAGMENTSETTINGS = 7;

  private static final int LAYOUT_ITEMDEVICE = 8;

  private static final int LAYOUT_VIEWSIDEPANEL = 9;

  /**
   * Capacity 9 matches the nine layouts; keys are R.layout ids and values are the local constants
   * above, filled once when the class is initialized.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.dialog_feedback, LAYOUT_DIALOGFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.dialog_feedback_negative, LAYOUT_DIALOGFEEDBACKNEGATIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.dialog_feedback_positive, LAYOUT_DIALOGFEEDBACKPOSITIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.fragment_devices, LAYOUT_FRAGMENTDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.fragment_embedded_web, LAYOUT_FRAGMENTEMBEDDEDWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.item_device, LAYOUT_ITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cynerix.R.layout.view_side_panel, LAYOUT_VIEWSIDEPANEL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_device gives 8 and reaches the LAYOUT_ITEMDEVICE case, while any
    // layout id not put in the table gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws rather than returning null, so an untagged
      // root is reported at once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGFEEDBACK: {
          // equals is called on the literal, so a tag of any other type or text fails the match
          // and reaches the throw, which shows the tag's toString in its message.
          if ("layout/dialog_feedback_0".equals(tag)) {
            return new DialogFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFEEDBACKNEGATIVE: {
          if ("layout/dialog_feedback_negative_0".equals(tag)) {
            return new DialogFeedbackNegativeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_feedback_negative is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFEEDBACKPOSITIVE: {
          if ("layout/dialog_feedback_positive_0".equals(tag)) {
            return new DialogFeedbackPositiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_feedback_positive is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICES: {
          if ("layout/fragment_devices_0".equals(tag)) {
            return new FragmentDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMBEDDEDWEB: {
          if ("layout/fragment_embedded_web_0".equals(tag)) {
            return new FragmentEmbeddedWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_embedded_web is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICE: {
          if ("layout/item_device_0".equals(tag)) {
            return new ItemDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSIDEPANEL: {
          if ("layout/view_side_panel_0".equals(tag)) {
            return new ViewSidePanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_side_panel is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from the table: every value the table holds has a case, and each
    // case either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known id with a tagged first view still ends at return null;
      // only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same as an unknown tag, so callers cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored R.layout id; e.g. "layout/fragment_about_0" returns
    // R.layout.fragment_about, and an unknown tag gives null here and so 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 11, and that null is passed straight
    // back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for its single entry, the library's base-adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Its table is built only when convertBrIdToString first touches the class, by Java's class
   * initialization; the entries mirror BR's constants, so a new variable in BR needs a matching
   * entry here.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapterPosition");
      sKeys.put(2, "appMode");
      sKeys.put(3, "appVersionViewModel");
      sKeys.put(4, "device");
      sKeys.put(5, "deviceName");
      sKeys.put(6, "layout");
      sKeys.put(7, "progress");
      sKeys.put(8, "selection");
      sKeys.put(9, "title");
      sKeys.put(10, "userMdn");
      sKeys.put(11, "viewModel");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: each key must equal the tag string checked there
   * for the same layout, or getLayoutId and getDataBinder disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/dialog_feedback_0", com.cynerix.R.layout.dialog_feedback);
      sKeys.put("layout/dialog_feedback_negative_0", com.cynerix.R.layout.dialog_feedback_negative);
      sKeys.put("layout/dialog_feedback_positive_0", com.cynerix.R.layout.dialog_feedback_positive);
      sKeys.put("layout/fragment_about_0", com.cynerix.R.layout.fragment_about);
      sKeys.put("layout/fragment_devices_0", com.cynerix.R.layout.fragment_devices);
      sKeys.put("layout/fragment_embedded_web_0", com.cynerix.R.layout.fragment_embedded_web);
      sKeys.put("layout/fragment_settings_0", com.cynerix.R.layout.fragment_settings);
      sKeys.put("layout/item_device_0", com.cynerix.R.layout.item_device);
      sKeys.put("layout/view_side_panel_0", com.cynerix.R.layout.view_side_panel);
    }
  }
}
