/*
 * An optional page tagged with its input PagingCommand, a refreshing flag and an optional
 * exception.
 */
package com.cynerix.domain.common.model

import com.cynerix.domain.common.usecase.paging.PagingCommand

data class PagingResult<T>(
    val page: Page<T>?,
    val isRefreshing: Boolean,
    val forInput: PagingCommand,
    val exception: Exception? = null
)
