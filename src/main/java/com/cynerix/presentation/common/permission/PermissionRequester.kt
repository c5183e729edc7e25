/*
 * Lets the handler ask for permissions and rationale state through any screen, whose context may
 * be absent.
 */
package com.cynerix.presentation.common.permission

import android.content.Context

/**
 * Permission requester interface for both Activities/Fragments.
 */
interface PermissionRequester {
    fun shouldShowRequestPermissionRationale(permission: String): Boolean
    fun requestPermissions(permissions: Array<String>, requestCode: Int)
    fun startAppSettings(requestCode: Int)

    fun getContext(): Context?
}
