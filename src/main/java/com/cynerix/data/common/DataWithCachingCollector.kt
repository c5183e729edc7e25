/*
 * Turns each incoming data command into resource results for a downstream collector, using the
 * transform's functions to read cached data, fetch remote data and save it. Failures other than
 * cancellation or downstream errors become error results instead of being thrown.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

internal class DataWithCachingCollector<T : Any?>(
    private val transform: DataWithCachingTransform<Any?>,
    private val downstream: FlowCollector<ResourceResult<Any?>>,
) : FlowCollector<DataCommand> {
    override suspend fun emit(value: DataCommand) {
        try {
            when (value) {
                is DataCommand.Init -> {
                    val local = transform.getLocal()

                    // A fetch happens on an explicit refresh, when nothing is cached, or when the
                    // cached value is expired; e.g. refresh=false with a fresh cached value emits
                    // it once with isRefreshing=false and fetches nothing.
                    val shouldRequestData = value.refresh || local == null ||
                        transform.isLocalExpired(local)

                    // If local data exists, it should be displayed first
                    if (local != null && !transform.isLocalExpired(local)) {
                        downstream.emitDownstream(ResourceResult(data = local, isRefreshing = shouldRequestData))
                    }

                    if (shouldRequestData) {
                        // in case of request failure, the error is emitted into the downstream flow below
                        val fromRemote = transform.fetch()
                        // Saving before emitting lets a later Invalidate read this value back
                        // through getLocal.
                        transform.save(fromRemote)
                        downstream.emitDownstream(ResourceResult(data = fromRemote, isRefreshing = false))
                    }
                }
                is DataCommand.Refresh -> {
                    val fromRemote = transform.fetch()
                    transform.save(fromRemote)
                    downstream.emitDownstream(ResourceResult(data = fromRemote, isRefreshing = false))
                }
                is DataCommand.Invalidate -> {
                    // Invalidate re-emits the cached value without an expiry check, and emits
                    // nothing when the cache is empty.
                    val local = transform.getLocal()
                    if (local != null) {
                        downstream.emitDownstream(ResourceResult(data = local, isRefreshing = false))
                    }
                }
            }
        } catch (e: Exception) {
            // A DownstreamException is unwrapped and its cause rethrown, so it is not reported as
            // an error result.
            if (e is DownstreamException) throw e.cause
            if (e is CancellationException) {
                throw e
            } else {
                downstream.emit(ResourceResult(exception = e))
            }
        }
    }
}
