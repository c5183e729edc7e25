/*
 * Supplies device facts read once at construction: the secure ANDROID_ID setting, a fixed OS
 * label, the API level as a decimal string, and a fixed app version.
 */
package com.cynerix.local

import android.content.ContentResolver
import android.os.Build
import android.provider.Settings

class SystemInfoImpl constructor(contentResolver: ContentResolver) :
    SystemInfo {

    override val deviceId: String = Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ANDROID_ID
    )
    override val osType: String = "Android"
    override val osVersion: String = Build.VERSION.SDK_INT.toString()
    override val appVersion: String = "2.3.101"
}
