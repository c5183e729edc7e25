/*
 * Turns each incoming data command into resource results for a downstream collector by combining a
 * local read, an expiry check, a remote fetch and a save. Failures are emitted as error results,
 * except cancellation and DownstreamException.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector

class CommandCollector(
    private val downstream: FlowCollector<ResourceResult<Any?>>,
    private val getLocal: suspend () -> Any?,
    private val isLocalExpired: (Any?) -> Boolean,
    private val fetch: suspend () -> Any?,
    private val save: suspend (Any?) -> Unit
) : FlowCollector<DataCommand> {
    override suspend fun emit(value: DataCommand) {
        try {
            when (value) {
                is DataCommand.Init -> {
                    // Valid local data is emitted first; a fetch follows when forced, missing or expired.
                    val local = getLocal()
                    // Example: with refresh false and unexpired local data, needsRefresh is false,
                    // so only the local value is emitted; with expired local data, nothing local
                    // is emitted and a fetch follows.
                    val needsRefresh = value.refresh || local == null || isLocalExpired(local)
                    if (local != null && !isLocalExpired(local)) {
                        // isRefreshing is true here exactly when a fetched result is about to
                        // follow.
                        downstream.emitDownstream(ResourceResult(local, isRefreshing = needsRefresh))
                    }
                    if (needsRefresh) {
                        val remote = fetch()
                        // The fetched value is saved before it is emitted.
                        save(remote)
                        downstream.emitDownstream(ResourceResult(remote, isRefreshing = false))
                    }
                }
                is DataCommand.Refresh -> {
                    val remote = fetch()
                    save(remote)
                    downstream.emitDownstream(ResourceResult(remote, isRefreshing = false))
                }
                is DataCommand.Invalidate -> {
                    // Invalidate re-emits the current local value without fetching; a null local
                    // emits nothing.
                    val local = getLocal()
                    if (local != null) {
                        downstream.emitDownstream(ResourceResult(local, isRefreshing = false))
                    }
                }
            }
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is never turned into an error result.
            if (e is CancellationException) throw e
            // Its cause is rethrown so it leaves emit instead of becoming an error result.
            if (e is DownstreamException) throw e.cause
            downstream.emit(ResourceResult(exception = e))
        }
    }
}
