/*
 * Adapts a flow of data commands into a producer of resource results: invoking it collects the
 * command flow and handles each command with a CommandCollector.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformLambda(
    private val flow: Flow<DataCommand>,
    private val getLocal: suspend () -> Any?,
    private val isLocalExpired: (Any?) -> Boolean,
    private val fetch: suspend () -> Any?,
    private val save: suspend (Any?) -> Unit
) {
    /**
     * Each call builds a new CommandCollector for the given collector and suspends until the
     * command flow completes.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend operator fun invoke(collector: FlowCollector<ResourceResult<Any?>>) =
        flow.collect(
            CommandCollector(collector, getLocal, isLocalExpired, fetch, save)
        )
}
