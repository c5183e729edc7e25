package com.cynerix.presentation.permissions

import androidx.annotation.StringRes
import com.cynerix.presentation.common.permission.AppPermission

/**
 * Holds one row of the permissions list: the permission, whether it is granted, and the string
 * resource ids for its title and description.
 */
data class PermissionItemData(
    val permission: AppPermission,
    val isGranted: Boolean,
    @StringRes val title: Int,
    @StringRes val description: Int
)
