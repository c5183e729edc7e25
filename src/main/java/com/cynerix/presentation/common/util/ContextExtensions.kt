/*
 * Context helpers that read layout direction, screen width and colours from resources, and check
 * runtime permissions.
 */
package com.cynerix.presentation.common.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.cynerix.presentation.common.permission.AppPermission

fun Context.isRtl(): Boolean {
    return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

/**
 * Reports the current width in pixels, which changes with orientation.
 */
fun Context.screenWidth(): Int {
    val displayMetrics = resources.displayMetrics
    return displayMetrics.widthPixels
}

fun Context.hasPermissions(permission: AppPermission): Boolean {
    // Below API 23 permissions are granted at install time, so true is returned without checking.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Every entry of permissionsToAsk must be granted; one denial returns false, and an empty
        // list gives true.
        permission.permissionsToAsk.forEach {
            if (checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
    }
    return true
}

fun Context.getColorCompat(@ColorRes color: Int): Int {
    return ContextCompat.getColor(this, color)
}
