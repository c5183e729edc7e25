package com.cynerix;

import android.content.ContentResolver;
import android.provider.Settings;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host's part under Robolectric (robolectric.properties): a device always has an ANDROID_ID,
 * which SystemInfoImpl reads at start; Robolectric leaves it unset until something stores one.
 */
@Implements(Settings.Secure.class)
public class HostShadowSecure extends ShadowSettings.ShadowSecure {
    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? "0123456789abcdef" : value;
    }
}
