/*
 * Declares the side panel binding: ten public view references, five bindable variables and
 * abstract setters whose bodies live in a subclass. Getters return the protected fields directly,
 * so each reflects the last value set, or null before any set. The static inflate and bind
 * overloads all reach ViewDataBinding.inflateInternal or bind with R.layout.view_side_panel, and
 * the result is cast to this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynerix.R;
import com.cynerix.domain.onetalk.AppMode;
import com.cynerix.presentation.sidepandel.SidePanelItem;
import com.cynerix.presentation.sidepandel.SidePanelLayout;
import com.cynerix.presentation.sidepandel.SidePanelSelection;

public abstract class ViewSidePanelBinding extends ViewDataBinding {

    @NonNull
    public final SidePanelItem about;

    @NonNull
    public final SidePanelItem businessIntegrations;

    @NonNull
    public final FrameLayout button;

    @NonNull
    public final SidePanelItem calls;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final SidePanelItem devices;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final AppCompatTextView phone;

    @NonNull
    public final SidePanelItem settings;

    /**
     * These fields are meant to be written through the setters. In the shown subclass, each setter
     * also marks a dirty bit and requests a rebind, so a direct field write would leave the views
     * stale.
     */
    @Bindable
    protected AppMode mAppMode;

    @Bindable
    protected String mDeviceName;

    @Bindable
    protected SidePanelLayout mLayout;

    @Bindable
    protected SidePanelSelection mSelection;

    @Bindable
    protected String mUserMdn;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track; the shown
     * subclass passes 0. The view arguments arrive already cast from the mapped bindings array, in
     * the subclass's index order.
     */
    protected ViewSidePanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SidePanelItem about, SidePanelItem businessIntegrations, FrameLayout button,
        SidePanelItem calls, AppCompatImageView close, SidePanelItem devices, View divider,
        AppCompatTextView name, AppCompatTextView phone, SidePanelItem settings) {
        super(_bindingComponent, _root, _localFieldCount);
        this.about = about;
        this.businessIntegrations = businessIntegrations;
        this.button = button;
        this.calls = calls;
        this.close = close;
        this.devices = devices;
        this.divider = divider;
        this.name = name;
        this.phone = phone;
        this.settings = settings;
    }

    /**
     * In the shown subclass, appMode picks the text of the back button, switching between two
     * string resources.
     */
    public abstract void setAppMode(@Nullable AppMode appMode);

    @Nullable
    public String getUserMdn() {
        return mUserMdn;
    }

    @Nullable
    public String getDeviceName() {
        return mDeviceName;
    }

    @Nullable
    public SidePanelLayout getLayout() {
        return mLayout;
    }

    @Nullable
    public SidePanelSelection getSelection() {
        return mSelection;
    }

    @Nullable
    public AppMode getAppMode() {
        return mAppMode;
    }

    public abstract void setDeviceName(@Nullable String deviceName);

    public abstract void setLayout(@Nullable SidePanelLayout layout);

    public abstract void setSelection(@Nullable SidePanelSelection selection);

    /**
     * userMdn is shown in the phone text view by the subclass.
     */
    public abstract void setUserMdn(@Nullable String userMdn);

    @NonNull
    public static ViewSidePanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root, so root must then be
        // non-null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewSidePanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ViewSidePanelBinding) inflateInternal(inflater, R.layout.view_side_panel, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewSidePanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewSidePanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object bindingComponent) {
        // Passes a null root and false, so the returned view has no parent until the caller adds
        // it.
        return (ViewSidePanelBinding) inflateInternal(inflater, R.layout.view_side_panel, null, false, bindingComponent);
    }

    @NonNull
    public static ViewSidePanelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewSidePanelBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind takes the component first and the layout id last, the reverse of
        // this method's public order.
        return (ViewSidePanelBinding) bind(bindingComponent, view, R.layout.view_side_panel);
    }
}
