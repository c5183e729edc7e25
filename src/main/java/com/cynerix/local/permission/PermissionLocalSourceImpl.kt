/*
 * Stores one boolean rationale flag per permission group in SimpleDataSource. The group name
 * itself is the key, so set overwrites that group's flag and get reads it back.
 */
package com.cynerix.local.permission

import com.cynerix.domain.common.PermissionSource
import com.cynerix.local.datasource.SimpleDataSource

class PermissionLocalSourceImpl(
    private val dataSource: SimpleDataSource
) : PermissionSource {

    override fun getWasAskedFilesRationaleBefore(permissionGroupName: String): Boolean {
        return dataSource.getBoolean(permissionGroupName)
    }

    override fun setWasAskedRationaleBefore(permissionGroupName: String, isRationale: Boolean) {
        dataSource.putBoolean(permissionGroupName, isRationale)
    }

}
