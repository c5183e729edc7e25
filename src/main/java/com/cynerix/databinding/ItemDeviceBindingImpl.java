/*
 * Binds one device row using a 64-bit set of dirty flags. Each setter or LiveData change ORs in a
 * bit and schedules a rebind. executeBindings then reads and clears the flags under a lock and
 * rewrites only the views whose inputs changed. It derives the name text, the button's enabled and
 * loading state from the view model's progress set, and a plain view's visibility from the row's
 * position in the device list. Button clicks arrive at _internalCallbackOnClick, which asks the
 * view model to deactivate the bound device.
 */
package com.cynerix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynerix.R;

public class ItemDeviceBindingImpl extends ItemDeviceBinding implements com.cynerix.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null because the layout has no included layouts and no views mapped by id alone;
     * mapBindings finds the four views by the binding index they were tagged with.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View mboundView3;
    /**
     * Created once in the constructor and attached to the button on the first full rebind only.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ItemDeviceBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the bound views by index: 0 is the ConstraintLayout root, 1 the name
        // label, 2 the action button, 3 the plain view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData fields observed: viewModel.progress under local id 0 and
        // viewModel.devices under local id 1.
        super(bindingComponent, root, 2
            , (com.cynerix.presentation.common.widget.button.LoadingButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clears the lookup tags once the views are mapped; setRootTag then tags the root with
        // this binding so a later bind on the same view can find it.
        this.action.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.cynerix.generated.callback.OnClickListener(this, 1);
        // Requests a full first pass so every view, the click listener included, is written once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x20, the bit tied to no variable. Every mask that
                // guards a view write (0x24, 0x35, 0x3a, 0x20) includes it, so a full invalidate
                // refreshes all views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4, 1 and 11 match the ids the setters pass to notifyPropertyChanged. An unknown id
        // returns false and changes nothing, and a value of the wrong type throws
        // ClassCastException.
        if (4 == variableId) {
            setDevice((com.cynerix.presentation.devices.DeviceItem) variable);
        }
        else if (1 == variableId) {
            setAdapterPosition((java.lang.Integer) variable);
        }
        else if (11 == variableId) {
            setViewModel((com.cynerix.presentation.devices.DevicesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevice(@Nullable com.cynerix.presentation.devices.DeviceItem Device) {
        // Each setter stores the value, ORs in its own bit under the lock (device 0x4,
        // adapterPosition 0x8, viewModel 0x10), notifies listeners and then only schedules a
        // rebind, so views update on the next pass rather than at once.
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setAdapterPosition(@Nullable java.lang.Integer AdapterPosition) {
        this.mAdapterPosition = AdapterPosition;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cynerix.presentation.devices.DevicesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match those given to updateLiveDataRegistration: 0 for progress, 1 for
        // devices; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.util.Set<java.lang.String>>) object, fieldId);
            case 1 :
                return onChangeViewModelDevices((androidx.lifecycle.LiveData<java.util.List<com.cynerix.presentation.devices.DeviceItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.util.Set<java.lang.String>> ViewModelProgress, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; only then is bit 0x1 set and true
        // returned, so a rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDevices(androidx.lifecycle.LiveData<java.util.List<com.cynerix.presentation.devices.DeviceItem>> ViewModelDevices, int fieldId) {
        // Same rule for the devices list, using bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cynerix.presentation.devices.DeviceItem device = mDevice;
        int adapterPosition = 0;
        java.lang.Integer adapterPosition1 = mAdapterPosition;
        com.cynerix.presentation.devices.DevicesViewModel viewModel = mViewModel;
        boolean deviceCurrent = false;
        java.lang.String deviceName = null;
        java.lang.String deviceId = null;
        java.lang.String deviceNameDeviceCurrentStringResource = null;
        androidx.lifecycle.LiveData<java.util.Set<java.lang.String>> viewModelProgress = null;
        java.util.Set<java.lang.String> viewModelProgressGetValue = null;
        boolean viewModelProgressContainsDeviceId = false;
        boolean viewModelProgressNotContainsDeviceId = false;
        boolean viewModelProgressContainsEmpty = false;
        boolean actionEnabled = false;
        androidx.lifecycle.LiveData<java.util.List<com.cynerix.presentation.devices.DeviceItem>> viewModelDevices = null;
        java.util.List<com.cynerix.presentation.devices.DeviceItem> viewModelDevicesGetValue = null;
        int viewModelDevicesGetValueSize = 0;
        boolean notLastItem = false;
        int viewModelDevicesVISIBLEViewGONE = 0;

        // 0x35 groups progress, device, viewModel and full invalidate, the inputs of the name text
        // and the button state.
        if ((dirtyFlags & 0x35L) != 0) {
            // The name text depends only on the device (0x4) or a full invalidate.
            if ((dirtyFlags & 0x24L) != 0) {
                if (device != null) {
                    // read device.current
                    deviceCurrent = device.getCurrent();
                    // read device.name
                    deviceName = device.getName();
                }
                if (deviceCurrent) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                // read device.name + (device.current ? @string/devices_current_suffix : "")
                deviceNameDeviceCurrentStringResource = deviceName + (deviceCurrent ? this.name.getResources().getString(R.string.devices_current_suffix) : "");
            }
            if (device != null) {
                // read device.id
                deviceId = device.getId();
            }
        }
        // 0x3a groups devices, adapterPosition, viewModel and full invalidate, the inputs of the
        // plain view's visibility; a null position becomes 0.
        if ((dirtyFlags & 0x3aL) != 0) {
                // read adapterPosition
                adapterPosition = androidx.databinding.ViewDataBinding.safeUnbox(adapterPosition1);
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x35L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }
                // Re-registers under local id 0 on every pass, so a new view model moves
                // observation to its LiveData; passing null stops observing.
                updateLiveDataRegistration(0, viewModelProgress);

                if (viewModelProgress != null) {
                    // read viewModel.progress.getValue()
                    viewModelProgressGetValue = viewModelProgress.getValue();
                }
                // With no progress set, the contains checks stay false, so the button ends up
                // enabled and not loading.
                if (viewModelProgressGetValue != null) {
                    // read viewModel.progress.getValue().contains(device.id)
                    viewModelProgressContainsDeviceId = viewModelProgressGetValue.contains(deviceId);
                }
                viewModelProgressNotContainsDeviceId = !viewModelProgressContainsDeviceId;
                if (viewModelProgressNotContainsDeviceId) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.devices
                    viewModelDevices = viewModel.getDevices();
                }
                // Same re-registration for the device list, under local id 1.
                updateLiveDataRegistration(1, viewModelDevices);

                if (viewModelDevices != null) {
                    // read viewModel.devices.getValue()
                    viewModelDevicesGetValue = viewModelDevices.getValue();
                }
                if (viewModelDevicesGetValue != null) {
                    // read viewModel.devices.getValue().size()
                    viewModelDevicesGetValueSize = viewModelDevicesGetValue.size();
                }
                // read adapterPosition < viewModel.devices.getValue().size() - 1
                notLastItem = adapterPosition < viewModelDevicesGetValueSize - 1;
                if (notLastItem) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // read adapterPosition < viewModel.devices.getValue().size() - 1 ? View.VISIBLE : View.GONE
                viewModelDevicesVISIBLEViewGONE = ((notLastItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x200 is set only when the progress set lacks this device's id, so the empty-string
        // check runs only in that case.
        if ((dirtyFlags & 0x200L) != 0) {
                if (viewModelProgressGetValue != null) {
                    // read viewModel.progress.getValue().contains("")
                    viewModelProgressContainsEmpty = viewModelProgressGetValue.contains("");
                }
        }
        if ((dirtyFlags & 0x35L) != 0) {
                // Example: progress {"a"} with device "b" enables the button; {"b"} disables it
                // and shows loading; {""} disables it without loading.
                if (viewModelProgressNotContainsDeviceId) {
                    actionEnabled = !viewModelProgressContainsEmpty;
                }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Rewritten only when the device changed or on a full invalidate.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, deviceNameDeviceCurrentStringResource);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            this.action.setEnabled(actionEnabled);
            com.cynerix.presentation.common.widget.button.LoadingButtonKt.setLoading(this.action, viewModelProgressContainsDeviceId);
        }
        // The listener never changes, so it is set only on a full invalidate.
        if ((dirtyFlags & 0x20L) != 0) {
            this.action.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // Applies the VISIBLE or GONE value computed from the list position.
            this.mboundView3.setVisibility(viewModelDevicesVISIBLEViewGONE);
        }
    }

    /**
     * Reads mViewModel and mDevice at click time, so the click acts on whatever is bound then.
     * sourceId is not checked. Nothing happens without a view model, and a null device is passed
     * on as is.
     */
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        com.cynerix.presentation.devices.DevicesViewModel viewModel = mViewModel;
        // device
        com.cynerix.presentation.devices.DeviceItem device = mDevice;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.requestDeviceDeactivation(device);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel.devices
        flag 2 (0x4L): device
        flag 3 (0x8L): adapterPosition
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): adapterPosition < viewModel.devices.size() - 1 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): adapterPosition < viewModel.devices.size() - 1 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): !viewModel.progress.contains(device.id)
        flag 9 (0x200L): !viewModel.progress.contains(device.id)
        flag 10 (0x400L): device.current ? @string/devices_current_suffix : ""
        flag 11 (0x800L): device.current ? @string/devices_current_suffix : ""
    flag mapping end*/
}
