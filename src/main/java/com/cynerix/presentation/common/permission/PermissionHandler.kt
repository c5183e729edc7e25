/*
 * Decides and reports the state of an AppPermission group. It queries the attached
 * PermissionRequester and a PermissionSource that remembers, per group name, whether a rationale
 * was shown. A screen calls attach before use and detach when it goes away. While detached,
 * requests are dropped and checks treat every permission as not granted and needing no rationale.
 * checkPermissionStatus sorts a group into one of four callbacks before asking.
 * handlePermissionsResult maps the platform's result arrays back to a group by request code and
 * reports grant, denial or permanent denial.
 */
package com.cynerix.presentation.common.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.LogRepository
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.PermissionSource

class PermissionHandler(
    val source: PermissionSource,
    logRepository: LogRepository
) {
    /**
     * Set only between attach and detach and read afresh by each call, so a null here quietly
     * turns requests into no-ops.
     */
    private var requester: PermissionRequester? = null
    private val log: Logger = logRepository.createLogger("PermissionHandler")

    fun attach(requester: PermissionRequester) {
        log.d { "attach" }
        this.requester = requester
    }

    fun detach() {
        log.d { "detach" }
        this.requester = null
    }


    fun requestPermission(permission: AppPermission) {
        log.d { "request permission: ${permission.groupName}" }
        requester?.requestPermissions(permission.permissionsToAsk, permission.requestCode)
    }

    fun checkPermissionStatus(
        permission: AppPermission,
        onGranted: (permission: AppPermission) -> Unit,
        onDenied: (permission: AppPermission) -> Unit,
        onRationaleNeeded: (permission: AppPermission) -> Unit,
        onDeniedPermanently: (permission: AppPermission) -> Unit
    ) {
        log.d { "check permission status: ${permission.groupName}" }
        when {
            isGranted(permission) -> onGranted.invoke(permission)
            isDeniedPermanently(permission) -> {
                onDeniedPermanently.invoke(permission)
            }
            shouldShowRationale(permission) -> onRationaleNeeded.invoke(permission)
            else -> onDenied.invoke(permission)
        }
    }

    fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        onPermissionGranted: (permission: AppPermission) -> Unit,
        onPermissionDenied: ((permission: AppPermission) -> Unit)? = null,
        onPermissionDeniedPermanently: ((permission: AppPermission) -> Unit)? = null
    ) {
        log.d { "handlePermissionResult: $permissions, grantResult: $grantResults" }
        val permission =
            AppPermission.permissions.find { it.requestCode == requestCode }
                ?: return // Ignore unknown permission request code

        /*
        Several permissions may be requested at a time. In that case the result
        of the first permission in the list is used.
         */

        val permissionsAndResults = mapPermissionsAndResults(permissions, grantResults)
        // For example, for ReadPhoneState on Android O and later the key is READ_PHONE_NUMBERS, so
        // a granted READ_PHONE_STATE alone still counts as denied. A missing key gives null and
        // also falls into the denied branch.
        val mainPermission = permissionsAndResults[permission.permissionsToAsk.first()]
        when {
            mainPermission != PackageManager.PERMISSION_GRANTED -> {
                /*
				When a permission is denied without the "don't ask me again"
        		option, then user should be shown an explanation.
        		*/
                if (shouldShowRationale(permission)) {
                    onPermissionDenied?.invoke(permission)
                } else {
                    onPermissionDeniedPermanently?.invoke(permission)
                }

            }
            else -> onPermissionGranted(permission)
        }
    }

    private fun isGranted(permission: AppPermission): Boolean {
        // Granted only if every permission of the group is granted
        val context = requester?.getContext()
        // With no attached requester the context is null, so every entry fails and the group reads
        // as not granted.
        val isGranted = permission.permissionsToAsk.all { permissionFilePath ->
            context != null && PermissionChecker.checkSelfPermission(
                context,
                permissionFilePath
            ) == PermissionChecker.PERMISSION_GRANTED
        }
        log.d { "permission: ${permission.groupName}, isGranted: $isGranted" }
        return isGranted
    }

    private fun isDeniedPermanently(permission: AppPermission): Boolean {
        // Denied permanently when no rationale is shown any more although one was shown before
        val hasShownRationale = permission
            .permissionsToAsk
            .any { permissionFilePath -> requester?.shouldShowRequestPermissionRationale(permissionFilePath) ?: false }

        val wasAskedFilesRationaleBefore =
            source.getWasAskedFilesRationaleBefore(permission.groupName)
        // For example, a rationale not offered now but flagged as shown earlier gives true, while
        // a group never flagged gives false.
        val isDeniedPermanently = !hasShownRationale && wasAskedFilesRationaleBefore
        log.d { "${permission.groupName} isDeniedPermanently: $isDeniedPermanently" }
        return isDeniedPermanently
    }

    private fun shouldShowRationale(permission: AppPermission): Boolean {
        val shouldShowRationale = permission
            .permissionsToAsk
            .any { permissionFilePath -> requester?.shouldShowRequestPermissionRationale(permissionFilePath) ?: false }

        // Only a true result is stored and the flag is never reset here, so once set it stays set
        // for isDeniedPermanently.
        if (shouldShowRationale) {
            source.setWasAskedRationaleBefore(permission.groupName, true)
        }

        log.d { "shouldShowRationale: $shouldShowRationale" }
        return shouldShowRationale
    }

    private fun mapPermissionsAndResults(
        permissions: Array<String>,
        grantResults: IntArray
    ): Map<String, Int> {
        // Pairs each permission string with the result at the same index; if a string repeats, the
        // later result wins.
        return permissions.withIndex().associateBy(
            { it.value },
            { grantResults[it.index] }
        )
    }
}
