/*
 * Nullable data and exception plus a refreshing flag, all defaulting to empty.
 */
package com.cynerix.domain.common.model

data class ResourceResult<out T>(
    val data: T? = null,
    val exception: Exception? = null,
    val isRefreshing: Boolean = false
)
