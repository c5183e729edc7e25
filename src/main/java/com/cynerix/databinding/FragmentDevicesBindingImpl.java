/*
 * Binds fragment_devices to a DevicesViewModel. executeBindings reads viewModel.progress, observes
 * it through LiveData slot 0, and turns its current set into the action button's loading state.
 * Clicks go through the generated OnClickListener back to _internalCallbackOnClick. mDirtyFlags,
 * guarded by synchronized(this), records what changed: setViewModel sets 0x2, a progress emission
 * sets 0x1 through onFieldChange, and invalidateAll sets 0x4. executeBindings takes and clears
 * these flags in one locked step, then redoes only the work they ask for.
 */
package com.cynerix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynerix.R;

/**
 * Concrete binding for fragment_devices. The "deactivate all" button calls
 * viewModel.requestDeactivateAllDevices() and shows loading while viewModel.progress holds "",
 * the key DevicesViewModel uses for deactivating all devices.
 */
public class FragmentDevicesBindingImpl extends FragmentDevicesBinding implements com.cynerix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression take the slots after the tagged ones.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recycler, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentDevicesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the tagged root, 1 the tagged action button, 2 the toolbar, 3 the recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed LiveData slot: 0 is viewModel.progress.
        super(bindingComponent, root, 1
            , (com.cynerix.presentation.common.widget.button.LoadingButton) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            );
        // The layout tags that mapBindings used to find these views are cleared once the views are
        // captured.
        this.action.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback23 = new com.cynerix.generated.callback.OnClickListener(this, 1);
        // Forces a first pass that attaches the click listener and computes the loading state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but 0x4 still falls inside the 0x7 mask in
                // executeBindings. A full invalidation therefore re-reads progress as well as
                // reattaching the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any flag left set, such as 0x1 from a progress emission not yet bound, counts as
        // pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the id of viewModel. Any other id returns false, which tells the caller this
        // layout has no such variable.
        if (11 == variableId) {
            setViewModel((com.cynerix.presentation.devices.DevicesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.cynerix.presentation.devices.DevicesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // On the next pass, progress is read from the new view model and the LiveData
            // observation moves to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered by updateLiveDataRegistration(0, ...) in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.util.Set<java.lang.String>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.util.Set<java.lang.String>> ViewModelProgress, int fieldId) {
        // Returning true marks the binding dirty, so a rebind is scheduled with 0x1 set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock. A change that lands during this pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.Set<java.lang.String>> viewModelProgress = null;
        java.util.Set<java.lang.String> viewModelProgressGetValue = null;
        boolean viewModelProgressContainsEmpty = false;
        com.cynerix.presentation.devices.DevicesViewModel viewModel = mViewModel;

        // 0x7 covers all three flags. For example, a progress emission alone (0x1) still enters
        // this block and recomputes the loading state.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }
                // This is called even when viewModelProgress is null, which drops the observation
                // of a previous view model's progress. A non-null LiveData reports its changes
                // back through onFieldChange with slot 0.
                updateLiveDataRegistration(0, viewModelProgress);


                if (viewModelProgress != null) {
                    // read viewModel.progress.getValue()
                    viewModelProgressGetValue = viewModelProgress.getValue();
                }


                // A null view model, a null LiveData or a null current value each leave the flag
                // false, so the button shows as not loading.
                if (viewModelProgressGetValue != null) {
                    // read viewModel.progress.getValue().contains("")
                    viewModelProgressContainsEmpty = viewModelProgressGetValue.contains("");
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.action.setOnClickListener(mCallback23);
        }
        // The loading state is reapplied on every pass that any flag triggers, while the click
        // listener is set only when 0x4 is present.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            com.cynerix.presentation.common.widget.button.LoadingButtonKt.setLoading(this.action, viewModelProgressContainsEmpty);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.cynerix.presentation.devices.DevicesViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is copied to a local first, so a single read decides both the null test and
        // the call.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // sourceId is not checked because mCallback23, built with id 1, is the only listener
            // this binding creates.
            viewModel.requestDeactivateAllDevices();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
