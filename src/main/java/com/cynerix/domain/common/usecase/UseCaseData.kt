/*
 * Read-only state that a data use case exposes: the current data, the last error and whether a
 * refresh is running.
 */
package com.cynerix.domain.common.usecase

interface UseCaseData<T> {

    val data: T?

    val error: Throwable?

    val isRefreshing: Boolean
}
