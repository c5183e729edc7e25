/*
 * Keeps the about screen's views in step with two view models by recording what changed in a bit
 * mask of dirty flags. Setting a view model, or a change in the observed app-version LiveData,
 * sets a bit and requests a rebind. executeBindings then takes and clears the mask under the
 * instance lock and refreshes only the views those bits select. Clicks on the policy and terms
 * views go through two listener objects that carry source ids 2 and 1 back into
 * _internalCallbackOnClick, which forwards each click to whatever AboutViewModel is current.
 */
package com.cynerix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynerix.R;
import com.cynerix.generated.callback.OnClickListener;

public class FragmentAboutBindingImpl extends FragmentAboutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The toolbar and licenses have ids but no expressions, so mapBindings places them at
        // slots 4 and 5 of the bindings array.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.licenses, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock means a flag that another thread sets while
        // the rest of the method runs is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxAppcompatWidgetTextViewSetTextAppVersionViewModelAppVersionViewModelAppVersionGe = null;
        com.cynerix.presentation.common.AppVersionViewModel appVersionViewModel = mAppVersionViewModel;
        androidx.lifecycle.LiveData<java.lang.String> appVersionViewModelAppVersionViewModelAppVersionGet = null;
        com.cynerix.presentation.about.AboutViewModel viewModel = mViewModel;
        java.lang.String androidxAppcompatWidgetTextViewSetTextAppVersionViewModelAppVersionViewModelAppVersionGe1 = null;

        // 0xb is bits 0, 1 and 3, so the version text is recomputed when the LiveData value
        // changes, when the AppVersionViewModel is replaced, or on a full invalidation.
        if ((dirtyFlags & 0xbL) != 0) {


            if (appVersionViewModel != null) {

                    // read appVersionViewModel.appVersion
                    appVersionViewModelAppVersionViewModelAppVersionGet = appVersionViewModel.getAppVersion();
            }

            // Puts the current LiveData, or null, into observed slot 0; its changes then arrive at
            // onFieldChange with localFieldId 0.
            updateLiveDataRegistration(0, appVersionViewModelAppVersionViewModelAppVersionGet);


            // If the model or its LiveData is null, the value stays null, but the string resource
            // is still formatted with it.
            if (appVersionViewModelAppVersionViewModelAppVersionGet != null) {

                    // read appVersionViewModel.appVersion.getValue()
                    androidxAppcompatWidgetTextViewSetTextAppVersionViewModelAppVersionViewModelAppVersionGe1 = appVersionViewModelAppVersionViewModelAppVersionGet.getValue();
            }


                // read (@string/fragment_about_app_version_text, appVersionViewModel.appVersion.getValue())
                androidxAppcompatWidgetTextViewSetTextAppVersionViewModelAppVersionViewModelAppVersionGe = java.lang.String.format(aboutFragmentAppVersionText.getResources().getString(R.string.fragment_about_app_version_text), androidxAppcompatWidgetTextViewSetTextAppVersionViewModelAppVersionViewModelAppVersionGe1);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aboutFragmentAppVersionText, androidxAppcompatWidgetTextViewSetTextAppVersionViewModelAppVersionViewModelAppVersionGe);
        }
        // Only invalidateAll sets bit 3, so the listeners are attached on the first binding and
        // are not reattached when the view model changes; they read mViewModel at click time
        // instead.
        if ((dirtyFlags & 0x8L) != 0) {

            this.policy.setOnClickListener(mCallback9);
            this.tos.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.cynerix.presentation.about.AboutViewModel viewModel = mViewModel;



        // Clicks that arrive before setViewModel, or after the model is set to null, do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // sourceId is the id each OnClickListener was given in the constructor, so 2 comes
            // from policy and 1 from tos.
            switch(sourceId) {
                case 2: {
                    // viewModel.showPolicy()
                    viewModel.showPolicy();
                    break;
                }
                case 1: {
                    // viewModel.showTos()
                    viewModel.showTos();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a six-slot array, and the private constructor casts
        // the slots in order, for example slot 3 to the version TextView and slot 0 to the root
        // LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable local fields, which matches the single LiveData slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // The views' tags are cleared once the views are mapped.
        this.aboutFragmentAppVersionText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.policy.setTag(null);
        this.tos.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 1);
        // Replaces the all-ones initial mask with bit 3 alone, which still selects every block in
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because bit 3 is part of both masks that
                // executeBindings tests, 0xb and 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 3 and 11 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false, so the caller learns that this layout has no such variable.
        if (3 == variableId) {
            setAppVersionViewModel((com.cynerix.presentation.common.AppVersionViewModel) variable);
        }
        else if (11 == variableId) {
            setViewModel((com.cynerix.presentation.about.AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppVersionViewModel(@Nullable com.cynerix.presentation.common.AppVersionViewModel AppVersionViewModel) {
        this.mAppVersionViewModel = AppVersionViewModel;
        synchronized(this) {
            // Bit 1 is inside 0xb, so the next rebind reads appVersion again and registers the new
            // LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.cynerix.presentation.about.AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 is in neither mask that executeBindings tests, so replacing the AboutViewModel
            // refreshes no view; the click handlers pick up the new model when they run.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppVersionViewModelAppVersion((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppVersionViewModelAppVersion(androidx.lifecycle.LiveData<java.lang.String> AppVersionViewModelAppVersion, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, marks bit 0; returning true tells the
        // base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): appVersionViewModel.appVersion
        flag 1 (0x2L): appVersionViewModel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
