/*
 * Snapshot of paged items plus error, refresh and next-page loading flags emitted to observers.
 */
package com.cynerix.domain.common.usecase.paging

import com.cynerix.domain.common.usecase.UseCaseData

data class PagingData<T>(
    override val data: List<T>?,
    override val error: Throwable? = null,
    val loadingNextPage: Boolean,
    override val isRefreshing: Boolean,
) : UseCaseData<List<T>>
