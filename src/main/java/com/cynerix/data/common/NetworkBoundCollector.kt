/*
 * Turns each incoming data command into results for one downstream collector, reading and writing
 * through lambdas held by the owning transform. Init serves a present, unexpired local value, then
 * fetches and saves when a refresh was asked for or the local value is missing or stale. Refresh
 * always fetches and saves, and Invalidate re-emits what is stored. Failures become error results
 * instead of ending the flow.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkBoundCollector<T>(
    private val outer: NetworkBoundTransform<T>,
    private val downstream: FlowCollector<ResourceResult<T>>
) : FlowCollector<DataCommand> {
    override suspend fun emit(command: DataCommand) {
        try {
            when (command) {
                is DataCommand.Init -> {
                    val local = outer.getLocal()
                    // A fresh local value with refresh false is emitted once with isRefreshing
                    // false and no fetch; with refresh true it is emitted with isRefreshing true
                    // and the fetched value follows.
                    val needsFetch = command.refresh || local == null || outer.isLocalExpired(local)
                    
                    // Emit local data if available and valid
                    if (local != null && !outer.isLocalExpired(local)) {
                        downstream.emitDownstream(ResourceResult(local, isRefreshing = needsFetch))
                    }
                    
                    // Fetch fresh data if needed
                    if (needsFetch) {
                        val remote = outer.fetch()
                        outer.save(remote)
                        downstream.emitDownstream(ResourceResult(remote))
                    }
                }
                
                is DataCommand.Refresh -> {
                    val remote = outer.fetch()
                    outer.save(remote)
                    downstream.emitDownstream(ResourceResult(remote))
                }
                
                is DataCommand.Invalidate -> {
                    val local = outer.getLocal()
                    if (local != null) {
                        downstream.emitDownstream(ResourceResult(local))
                    }
                }
            }
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation is not turned into an error result.
            if (e is CancellationException) throw e
            if (e is DownstreamException) throw e.cause
            downstream.emit(ResourceResult(exception = e))
        }
    }
}
