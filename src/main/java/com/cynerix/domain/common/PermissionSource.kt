/*
 * Reads and stores, per permission group name, whether a rationale was asked.
 */
package com.cynerix.domain.common

interface PermissionSource {
    fun getWasAskedFilesRationaleBefore(permissionGroupName: String): Boolean
    fun setWasAskedRationaleBefore(permissionGroupName: String, isRationale: Boolean)
}
