/*
 * Bundles a command flow with local-read, expiry, fetch and save lambdas; collecting it runs each
 * command through a NetworkBoundCollector that emits results to the given collector.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold Flow transform that implements network-bound resource pattern
 */
class NetworkBoundTransform<T>(
    private val flow: Flow<DataCommand>,
    internal val getLocal: suspend () -> T?,
    internal val isLocalExpired: (T) -> Boolean,
    internal val fetch: suspend () -> T,
    internal val save: suspend (T) -> Unit
) {
    @OptIn(InternalCoroutinesApi::class)
    suspend fun collect(collector: FlowCollector<ResourceResult<T>>) {
        // Each call builds a new collector and collects the command flow again, so commands are
        // only handled while a caller collects.
        flow.collect(NetworkBoundCollector(this, collector))
    }
}
