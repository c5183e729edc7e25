/*
 * Bundles a command flow with the functions for reading, checking, fetching and saving data.
 * Invoking it with a collector hands every source command to a DataWithCachingCollector built from
 * these functions.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DataWithCachingTransform<T>(
    private val source: Flow<DataCommand>,
    val getLocal: suspend () -> T?,
    val isLocalExpired: (T) -> Boolean,
    val fetch: suspend () -> T,
    val save: suspend (T) -> Unit,
) {
    // Collects the incoming data commands and turns each one into resource results
    // emitted to the downstream collector.

    @Suppress("UNCHECKED_CAST")
    @OptIn(InternalCoroutinesApi::class)
    suspend operator fun invoke(downstream: FlowCollector<ResourceResult<T>>) {
        // The casts drop T so the collector works on Any?. This call returns only once the source
        // flow completes or throws.
        source.collect(DataWithCachingCollector<Any?>(this as DataWithCachingTransform<Any?>, downstream as FlowCollector<ResourceResult<Any?>>))
    }
}
