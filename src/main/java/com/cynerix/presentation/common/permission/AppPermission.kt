/*
 * Defines the fixed set of permission groups the app can ask for. Each pairs a group name used as
 * a storage key, a request code matched against results, and the platform permissions to request.
 * The companion lazily builds a list of all groups and a base subset.
 */
package com.cynerix.presentation.common.permission

import android.Manifest
import android.os.Build

sealed class AppPermission(
    val groupName: String,
    val requestCode: Int,
    val permissionsToAsk: Array<String>
) {
    object WriteExternalStorage : AppPermission(
        "write_external_storage",
        42,
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    )

    object ReadPhoneState : AppPermission(
        "read_phone_state",
        43,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            arrayOf(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE)
        } else {
            arrayOf(Manifest.permission.READ_PHONE_STATE)
        }
    )

    object ReadCallLogs : AppPermission(
        "read_call_log",
        44,
        arrayOf(Manifest.permission.READ_CALL_LOG)
    )

    companion object {
        private val permissionsDelegate by lazy {
            listOf(
                WriteExternalStorage,
                ReadCallLogs,
                ReadPhoneState
            )
        }

        val permissions: List<AppPermission>
            get() = permissionsDelegate

        private val baseAppPermissionsDelegate by lazy {
            mutableListOf(
                ReadPhoneState,
                ReadCallLogs
            )
        }

        // Hands out the same mutable list each time, so changes by any caller are seen by every
        // later reader.
        val baseAppPermissions: MutableList<AppPermission>
            get() = baseAppPermissionsDelegate

    }
}
