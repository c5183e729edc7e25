/*
 * Keeps the settings screen in step with a SettingsViewModel. The notifications switch shows the
 * view model's notificationsEnabled LiveData and writes it back, the log-files group is visible
 * only while isSaveLogsAvailable() is true, and the share button is disabled while
 * getProgressShareLogs() holds true and calls shareLogs when clicked. Setters, LiveData callbacks
 * and invalidateAll only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits and refreshes only the views whose inputs changed. The bits are 0x1 for
 * the notifications LiveData, 0x2 for the share-progress LiveData, 0x4 for a new view model and
 * 0x8 for a full refresh.
 */
package com.cynerix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynerix.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding implements com.cynerix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have ids but no binding expressions to their slot in the bindings array.
        // Slots 0 to 3 hold the root, switch, button and group that the constructor reads, so
        // these views take slots 4 to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.settings_fragment_notifications_text, 5);
        sViewsWithIds.put(R.id.settings_fragment_notifications_divider, 6);
        sViewsWithIds.put(R.id.log_files, 7);
        sViewsWithIds.put(R.id.settings_log_files_divider, 8);
        sViewsWithIds.put(R.id.settings_preferred_source, 9);
        sViewsWithIds.put(R.id.settings_preferred_source_info, 10);
        sViewsWithIds.put(R.id.settings_preferred_source_picker, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundRootView;
    /**
     * The one click callback, created in the constructor with source id 1 and put on the share
     * button during the first full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private androidx.databinding.InverseBindingListener notificationsSwitchCheckedListener = new androidx.databinding.InverseBindingListener() {
        // Inverse binding: when the user toggles the switch, its checked state is copied into the
        // view model's notificationsEnabled LiveData. If the view model or that LiveData is null,
        // the toggle is dropped and no state changes.
        @Override
        public void onChange() {
            // Inverse of viewModel.getNotificationsEnabled()
            //         is viewModel.getNotificationsEnabled().setValue((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = settingsFragmentNotificationsSwitch.isChecked();
            // viewModel.notificationsEnabled()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNotificationsEnabled = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.cynerix.presentation.settings.SettingsViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelNotificationsEnabled = viewModel.getNotificationsEnabled();

                boolean viewModelNotificationsEnabledJavaLangObjectNull = false;
                viewModelNotificationsEnabledJavaLangObjectNull = (viewModelNotificationsEnabled) != (null);
                if (viewModelNotificationsEnabledJavaLangObjectNull) {


                    // This write returns through onFieldChange slot 0 as dirty bit 0x1, so the
                    // switch is bound again from the stored value.
                    viewModelNotificationsEnabled.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8, so
     * hasPendingBindings reports true from construction on.
     */
    private long mDirtyFlags = -1L;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: slots 0 to 3 for the tagged views plus slots 4 to
        // 11 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed-field slots, matching LiveData registrations 0 and 1 in
        // executeBindings. The array entries are handed to the superclass in the order of its view
        // fields.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.view.View) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            );
        // The tags on the bound views are cleared once mapBindings has used them to place the
        // views in the array.
        this.logsFilesGroup.setTag(null);
        this.boundRootView = (android.widget.LinearLayout) bindings[0];
        this.boundRootView.setTag(null);
        this.settingsFragmentNotificationsSwitch.setTag(null);
        this.shareLogFilesBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.cynerix.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind, which also attaches the switch and button listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 falls inside every mask executeBindings
                // tests and so on its own forces a full refresh.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one raised by a LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 11 is accepted, the same id setViewModel reports through notifyPropertyChanged.
        // Any other id returns false and stores nothing.
        if (11 == variableId) {
            setViewModel((com.cynerix.presentation.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.cynerix.presentation.settings.SettingsViewModel ViewModel) {
        // Null is accepted. Every read then falls back to false, so the next pass leaves the
        // switch unchecked, hides the log group (GONE) and enables the button.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for
        // notificationsEnabled and 1 for getProgressShareLogs. Any other slot is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNotificationsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelProgressShareLogs((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNotificationsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNotificationsEnabled, int fieldId) {
        // Only fieldId 0 marks the binding dirty. Returning true reports the change as one that
        // needs a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressShareLogs(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelProgressShareLogs, int fieldId) {
        // Bit 0x2 is tested only by the 0xe mask, so this change recomputes just the share
        // button's enabled state.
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
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean javaLangObjectNull = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNotificationsEnabled = null;
        java.lang.Boolean viewModelNotificationsEnabledGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelNotificationsEnabled = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelProgressShareLogs = null;
        boolean viewModelProgressShareLogsGetValue = false;
        int viewModelProgressShareLogsGetValueViewVISIBLEViewGONE = 0;
        boolean viewModelIsSaveLogsAvailable = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelProgressShareLogsViewModelIsSaveLogsAvailable = false;
        com.cynerix.presentation.settings.SettingsViewModel viewModel = mViewModel;

        // 0xf covers all four input bits. With none set, nothing is read and no view is touched.
        if ((dirtyFlags & 0xfL) != 0) {

                    // read viewModel != null
                    javaLangObjectNull = (viewModel) != (null);
                // 0xd is 0x1|0x4|0x8, so notificationsEnabled is re-read when it changed, when the
                // view model was replaced or when everything was invalidated. A null value unboxes
                // to false.
                if ((dirtyFlags & 0xdL) != 0) {

                    if (javaLangObjectNull) {
                        // read viewModel.notificationsEnabled()
                        viewModelNotificationsEnabled = viewModel.getNotificationsEnabled();
                    }
                    // Slot 0 links later changes of this LiveData to case 0 of onFieldChange.
                    updateLiveDataRegistration(0, viewModelNotificationsEnabled);


                    // read viewModel.notificationsEnabled().getValue()
                    viewModelNotificationsEnabledGetValue = viewModelNotificationsEnabled != null ? viewModelNotificationsEnabled.getValue() : null;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.notificationsEnabled().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelNotificationsEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNotificationsEnabledGetValue);
                }
                // 0xc is 0x4|0x8. isSaveLogsAvailable() is a plain call rather than an observed
                // value, so it is re-read only when the view model is set or everything is
                // invalidated. For example, true gives View.VISIBLE, while false or a null view
                // model gives View.GONE.
                if ((dirtyFlags & 0xcL) != 0) {

                    if (javaLangObjectNull) {
                        // read viewModel.isSaveLogsAvailable()
                        viewModelIsSaveLogsAvailable = viewModel.isSaveLogsAvailable();
                    }
                    if((dirtyFlags & 0xcL) != 0) {
                        if(viewModelIsSaveLogsAvailable) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read viewModel.isSaveLogsAvailable() ? View.VISIBLE : View.GONE
                        viewModelProgressShareLogsGetValueViewVISIBLEViewGONE = ((viewModelIsSaveLogsAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0xe is 0x2|0x4|0x8. The button's enabled state is the negated progress value:
                // true (sharing in progress) disables it, and false or null enables it.
                if ((dirtyFlags & 0xeL) != 0) {

                    if (javaLangObjectNull) {
                        // read viewModel.getProgressShareLogs()
                        viewModelProgressShareLogs = viewModel.getProgressShareLogs();
                    }
                    // Slot 1 links changes of this LiveData to case 1 of onFieldChange.
                    updateLiveDataRegistration(1, viewModelProgressShareLogs);


                    // read viewModel.getProgressShareLogs().getValue()
                    viewModelProgressShareLogsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressShareLogs != null ? viewModelProgressShareLogs.getValue() : null);


                    // read !viewModel.getProgressShareLogs().getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelProgressShareLogsViewModelIsSaveLogsAvailable = !viewModelProgressShareLogsGetValue;
                }
        }
        // Each view write below is guarded by the same mask as the block that computed its value,
        // so only freshly computed values reach the views.
        if ((dirtyFlags & 0xcL) != 0) {

            this.logsFilesGroup.setVisibility(viewModelProgressShareLogsGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.settingsFragmentNotificationsSwitch, androidxDatabindingViewDataBindingSafeUnboxViewModelNotificationsEnabled);
        }
        // Only invalidateAll raises 0x8, so the listeners are attached on full refreshes and not
        // on every change. The inverse listener is attached with no plain OnCheckedChangeListener.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.settingsFragmentNotificationsSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, notificationsSwitchCheckedListener);
            this.shareLogFilesBtn.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.shareLogFilesBtn.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelProgressShareLogsViewModelIsSaveLogsAvailable);
        }
    }

    /**
     * mCallback1 is the only callback, so sourceId and the clicked view are not checked. The click
     * does nothing while no view model is set. Otherwise it asks the view model to share logs,
     * using the root view's context.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.cynerix.presentation.settings.SettingsViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.shareLogs(getRoot().getContext());
        }
    }
}
