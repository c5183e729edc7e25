/*
 * Declares typed fields for the eleven views of the fragment_settings layout, plus a bindable
 * SettingsViewModel slot. The views include a notifications switch, log-file controls gathered in
 * a ConstraintLayout Group, preferred-source texts and an info icon, a share button and a toolbar.
 * The class is abstract: a subclass implements setViewModel. The static methods obtain an instance
 * through the data-binding framework, keyed by R.layout.fragment_settings, rather than by looking
 * ids up here. Each inflate and bind overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload that takes one.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cynerix.R;
import com.cynerix.presentation.settings.SettingsViewModel;

/**
 * The view fields are final and are set once from the arguments a subclass passes to this
 * constructor together with the root.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @NonNull
    public final TextView logFiles;

    /**
     * A ConstraintLayout Group, so visibility set on it applies to every view it references.
     */
    @NonNull
    public final Group logsFilesGroup;

    @NonNull
    public final View settingsFragmentNotificationsDivider;

    @NonNull
    public final SwitchMaterial settingsFragmentNotificationsSwitch;

    @NonNull
    public final TextView settingsFragmentNotificationsText;

    @NonNull
    public final View settingsLogFilesDivider;

    @NonNull
    public final TextView settingsPreferredSource;

    @NonNull
    public final ImageView settingsPreferredSourceInfo;

    @NonNull
    public final TextView settingsPreferredSourcePicker;

    @NonNull
    public final MaterialButton shareLogFilesBtn;

    @NonNull
    public final MaterialToolbar toolbar;

    @Bindable
    protected SettingsViewModel mViewModel;

    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView logFiles, Group logsFilesGroup, View settingsFragmentNotificationsDivider,
            SwitchMaterial settingsFragmentNotificationsSwitch,
            TextView settingsFragmentNotificationsText, View settingsLogFilesDivider,
            TextView settingsPreferredSource, ImageView settingsPreferredSourceInfo,
            TextView settingsPreferredSourcePicker, MaterialButton shareLogFilesBtn,
            MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logFiles = logFiles;
        this.logsFilesGroup = logsFilesGroup;
        this.settingsFragmentNotificationsDivider = settingsFragmentNotificationsDivider;
        this.settingsFragmentNotificationsSwitch = settingsFragmentNotificationsSwitch;
        this.settingsFragmentNotificationsText = settingsFragmentNotificationsText;
        this.settingsLogFilesDivider = settingsLogFilesDivider;
        this.settingsPreferredSource = settingsPreferredSource;
        this.settingsPreferredSourceInfo = settingsPreferredSourceInfo;
        this.settingsPreferredSourcePicker = settingsPreferredSourcePicker;
        this.shareLogFilesBtn = shareLogFilesBtn;
        this.toolbar = toolbar;
    }

    /**
     * Left to the subclass; the annotation allows null as the model.
     */
    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

    @Nullable
    public SettingsViewModel getViewModel() {
        // Returns the last stored model, or null if none has been set.
        return mViewModel;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and forwards to the deprecated overload that takes one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot is handed straight to the framework, which does the attaching, instead of
        // the separate addView step used by the ViewBinding classes.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attaching, so the returned root is detached.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        // Same default-component forwarding as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding's static bind with this layout id so the framework builds
        // the binding for it; the result is cast to this type.
        return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
    }
}
