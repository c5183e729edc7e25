/*
 * Immutable snapshot of a data use case's state; map converts the data only when it is present and
 * keeps the error and refresh flag unchanged.
 */
package com.cynerix.domain.common.usecase.data

import com.cynerix.domain.common.usecase.UseCaseData

data class ResourceData<T>(
    override val data: T?,
    override val error: Throwable?,
    override val isRefreshing: Boolean
): UseCaseData<T>

fun <T, V> ResourceData<T>.map(mapper: (T) -> V): ResourceData<V> {
    val newData = this.data?.let(mapper)
    return ResourceData(data = newData, error = this.error, isRefreshing = this.isRefreshing)
}
