/*
 * Connects the side panel's views to five bindable variables and routes its seven clicks to a
 * SidePanelLayout. Each setter stores the value, sets one bit in mDirtyFlags, notifies observers
 * and requests a rebind. executeBindings then takes and clears the flags and rewrites only the
 * views whose mask overlaps them. Click listeners are built once with a source id, and
 * _internalCallbackOnClick maps that id to a call on the layout current at click time. Bits are
 * 0x1 userMdn, 0x2 appMode, 0x4 selection, 0x8 layout, 0x10 deviceName and 0x20 full invalidation.
 */
package com.cynerix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cynerix.R;

public class ViewSidePanelBindingImpl extends ViewSidePanelBinding implements com.cynerix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only divider and button get explicit id entries, at slots 10 and 11; mapBindings fills
        // the other slots of the twelve without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.button, 11);
    }

    /**
     * This initial value is overwritten by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    private final MaterialButton mboundView9;

    @NonNull
    private final android.view.View.OnClickListener mCallback15;

    @NonNull
    private final android.view.View.OnClickListener mCallback13;

    @NonNull
    private final android.view.View.OnClickListener mCallback11;

    @NonNull
    private final android.view.View.OnClickListener mCallback16;

    @NonNull
    private final android.view.View.OnClickListener mCallback14;

    @NonNull
    private final android.view.View.OnClickListener mCallback12;

    @NonNull
    private final android.view.View.OnClickListener mCallback10;

    /**
     * The count 12 sizes the bindings array: index 0 is the root FrameLayout, 1 to 9 are the other
     * bound views, 10 is divider and 11 is button.
     */
    public ViewSidePanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ViewSidePanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to the parent's fields as 1 close, 2 name, 3 phone, 4 calls, 5
        // businessIntegrations, 6 devices, 7 settings and 8 about. Slot 9, the back button, is
        // kept locally. A wrong index casts the wrong view and fails at runtime.
        super(bindingComponent, root, 0
                , (com.cynerix.presentation.sidepandel.SidePanelItem) bindings[8]
                , (com.cynerix.presentation.sidepandel.SidePanelItem) bindings[5]
                , (android.widget.FrameLayout) bindings[11]
                , (com.cynerix.presentation.sidepandel.SidePanelItem) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (com.cynerix.presentation.sidepandel.SidePanelItem) bindings[6]
                , (android.view.View) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (com.cynerix.presentation.sidepandel.SidePanelItem) bindings[7]
        );
        this.about.setTag(null);
        this.businessIntegrations.setTag(null);
        this.calls.setTag(null);
        this.close.setTag(null);
        this.devices.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (com.google.android.material.button.MaterialButton) bindings[9];
        this.mboundView9.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        this.settings.setTag(null);
        // setRootTag stores this binding on the root view so a later DataBindingUtil lookup on
        // that view returns it.
        setRootTag(root);
        // listeners
        mCallback15 = new com.cynerix.generated.callback.OnClickListener(this, 6);
        // Source ids pair with the click switch: 1 close, 2 calls, 3 businessIntegrations, 4
        // devices, 5 settings, 6 about and 7 the back button. Each field's number minus 9 gives
        // its id, so mCallback15 carries 6.
        mCallback13 = new com.cynerix.generated.callback.OnClickListener(this, 4);
        mCallback11 = new com.cynerix.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.cynerix.generated.callback.OnClickListener(this, 7);
        mCallback14 = new com.cynerix.generated.callback.OnClickListener(this, 5);
        mCallback12 = new com.cynerix.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.cynerix.generated.callback.OnClickListener(this, 1);
        // Schedules a first pass with only 0x20 set, which writes listeners, texts and underlines
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // An assignment rather than an OR is enough, because 0x20 is part of every mask tested
            // in executeBindings and alone forces a full pass.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are read under the same lock the setters use, so a bit set on another
            // thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These are the same variable ids each setter passes to notifyPropertyChanged. An unknown
        // id returns false, and a value of the wrong type throws ClassCastException at its cast.
        if (10 == variableId) {
            setUserMdn((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setAppMode((com.cynerix.domain.onetalk.AppMode) variable);
        }
        else if (8 == variableId) {
            setSelection((com.cynerix.presentation.sidepandel.SidePanelSelection) variable);
        }
        else if (6 == variableId) {
            setLayout((com.cynerix.presentation.sidepandel.SidePanelLayout) variable);
        }
        else if (5 == variableId) {
            setDeviceName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserMdn(@Nullable java.lang.String UserMdn) {
        this.mUserMdn = UserMdn;
        synchronized(this) {
            // Bit 0x1 is tested only by the 0x21 mask, so a new number rewrites the phone text and
            // nothing else.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setAppMode(@Nullable com.cynerix.domain.onetalk.AppMode AppMode) {
        this.mAppMode = AppMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setSelection(@Nullable com.cynerix.presentation.sidepandel.SidePanelSelection Selection) {
        this.mSelection = Selection;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setLayout(@Nullable com.cynerix.presentation.sidepandel.SidePanelLayout Layout) {
        this.mLayout = Layout;
        synchronized(this) {
            // Bit 0x8 matches no mask in executeBindings, so a new layout updates no view; the
            // click handler reads mLayout only when a click happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setDeviceName(@Nullable java.lang.String DeviceName) {
        this.mDeviceName = DeviceName;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets its bit again for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userMdn = mUserMdn;
        com.cynerix.domain.onetalk.AppMode appMode = mAppMode;
        boolean appModeTETHERED = false;
        com.cynerix.presentation.sidepandel.SidePanelSelection selection = mSelection;
        boolean selectionAbout = false;
        boolean selectionSettings = false;
        boolean selectionBusinessIntegrations = false;
        boolean selectionCallHistory = false;
        boolean selectionMyDevices = false;
        com.cynerix.presentation.sidepandel.SidePanelLayout layout = mLayout;
        java.lang.String deviceName = mDeviceName;
        java.lang.String textBackToOneTalkMboundView9JavaLangStringR0Resources = null;

        // Example: after only setAppMode, dirtyFlags is 0x2. Because 0x2 & 0x22 is nonzero, the
        // text is recomputed, while 0x2 & 0x24 and 0x2 & 0x20 are zero, so underlines and
        // listeners are left alone.
        if ((dirtyFlags & 0x22L) != 0) {



                // A null appMode leaves appModeTETHERED false, so the button shows the
                // back-to-dialer string.
                if (appMode != null) {
                    // read appMode == AppMode.TETHERED
                    appModeTETHERED = (appMode) == (com.cynerix.domain.onetalk.AppMode.TETHERED);
                }
            if((dirtyFlags & 0x22L) != 0) {
                if(appModeTETHERED) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read appMode == AppMode.TETHERED ? @string/side_panel_layout_back_to_one_talk : @string/side_panel_layout_back_to_dialer
                textBackToOneTalkMboundView9JavaLangStringR0Resources = ((appModeTETHERED) ? (mboundView9.getResources().getString(R.string.side_panel_layout_back_to_one_talk)) : (mboundView9.getResources().getString(R.string.side_panel_layout_back_to_dialer)));
        }
        // These comparisons are identity checks against enum constants, so at most one is true. A
        // null selection makes all five false and underlines no item.
        if ((dirtyFlags & 0x24L) != 0) {

                // read selection == SidePanelSelection.About
                selectionAbout = (selection) == (com.cynerix.presentation.sidepandel.SidePanelSelection.About);
                // read selection == SidePanelSelection.Settings
                selectionSettings = (selection) == (com.cynerix.presentation.sidepandel.SidePanelSelection.Settings);
                // read selection == SidePanelSelection.BusinessIntegrations
                selectionBusinessIntegrations = (selection) == (com.cynerix.presentation.sidepandel.SidePanelSelection.BusinessIntegrations);
                // read selection == SidePanelSelection.CallHistory
                selectionCallHistory = (selection) == (com.cynerix.presentation.sidepandel.SidePanelSelection.CallHistory);
                // read selection == SidePanelSelection.MyDevices
                selectionMyDevices = (selection) == (com.cynerix.presentation.sidepandel.SidePanelSelection.MyDevices);
        }
        // All five underlines are rewritten on each pass, so the item that was selected before is
        // cleared as well.
        if ((dirtyFlags & 0x24L) != 0) {

            com.cynerix.presentation.sidepandel.SidePanelItemKt.setIsUnderlined(this.about, selectionAbout);
            com.cynerix.presentation.sidepandel.SidePanelItemKt.setIsUnderlined(this.businessIntegrations, selectionBusinessIntegrations);
            com.cynerix.presentation.sidepandel.SidePanelItemKt.setIsUnderlined(this.calls, selectionCallHistory);
            com.cynerix.presentation.sidepandel.SidePanelItemKt.setIsUnderlined(this.devices, selectionMyDevices);
            com.cynerix.presentation.sidepandel.SidePanelItemKt.setIsUnderlined(this.settings, selectionSettings);
        }
        // The listener objects never change, so attaching them once, on full invalidation, is
        // enough.
        if ((dirtyFlags & 0x20L) != 0) {

            this.about.setOnClickListener(mCallback15);
            this.businessIntegrations.setOnClickListener(mCallback12);
            this.calls.setOnClickListener(mCallback11);
            this.close.setOnClickListener(mCallback10);
            this.devices.setOnClickListener(mCallback13);
            this.mboundView9.setOnClickListener(mCallback16);
            this.settings.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, textBackToOneTalkMboundView9JavaLangStringR0Resources);
        }
        // The mask 0x30 joins the deviceName bit 0x10 with the full-invalidation bit; the device
        // name goes into the name view.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, deviceName);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, userMdn);
        }
    }

    /**
     * Handles clicks from all seven listener objects; sourceId picks the action, and the clicked
     * view argument is unused. Each case rereads mLayout and does nothing while it is null, so
     * clicks before setLayout are ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // layout
        com.cynerix.presentation.sidepandel.SidePanelLayout layout = mLayout;
        // layout != null
        boolean layoutJavaLangObjectNull = false;



        switch(sourceId) {
            case 6: {
                layout = mLayout;
                layoutJavaLangObjectNull = (layout) != (null);
                if (layoutJavaLangObjectNull) {


                    layout.navigate(com.cynerix.presentation.sidepandel.SidePanelSelection.About);
                }
                break;
            }
            case 4: {
                layout = mLayout;
                layoutJavaLangObjectNull = (layout) != (null);
                if (layoutJavaLangObjectNull) {


                    layout.navigate(com.cynerix.presentation.sidepandel.SidePanelSelection.MyDevices);
                }
                break;
            }
            case 2: {
                layout = mLayout;
                layoutJavaLangObjectNull = (layout) != (null);
                if (layoutJavaLangObjectNull) {


                    layout.navigate(com.cynerix.presentation.sidepandel.SidePanelSelection.CallHistory);
                }
                break;
            }
            case 7: {
                layout = mLayout;
                layoutJavaLangObjectNull = (layout) != (null);
                if (layoutJavaLangObjectNull) {


                    // Id 7 is the back button. Its label depends on appMode, but this action is
                    // the same in every mode.
                    layout.openDialerApplication();
                }
                break;
            }
            case 5: {
                layout = mLayout;
                layoutJavaLangObjectNull = (layout) != (null);
                if (layoutJavaLangObjectNull) {


                    layout.navigate(com.cynerix.presentation.sidepandel.SidePanelSelection.Settings);
                }
                break;
            }
            case 3: {
                layout = mLayout;
                layoutJavaLangObjectNull = (layout) != (null);
                if (layoutJavaLangObjectNull) {


                    layout.navigate(com.cynerix.presentation.sidepandel.SidePanelSelection.BusinessIntegrations);
                }
                break;
            }
            case 1: {
                layout = mLayout;
                layoutJavaLangObjectNull = (layout) != (null);
                if (layoutJavaLangObjectNull) {


                    layout.close();
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable fields are registered, so there is never a
        // change to apply.
        return false;
    }
}
