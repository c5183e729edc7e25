package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * Processes data commands and emits corresponding resource results.
 * This method is responsible for handling different data commands (Init, Invalidate, Refresh)
 * and emitting the appropriate resource results based on the command type.
 *
 * @param getLocal A suspending function that retrieves the local data.
 * @param isLocalExpired A function that checks if the local data is expired.
 * @param fetch A suspending function that fetches the remote data.
 * @param save A suspending function that saves the fetched data to local storage.
 */
private suspend inline fun <I : Any, O> FlowCollector<ResourceResult<O>>.repositoryUtilsTransform(
    flow: Flow<DataCommand>,
    crossinline getLocal: suspend () -> I?,
    crossinline isLocalExpired: (I) -> Boolean,
    crossinline fetch: suspend () -> I?,
    crossinline save: suspend (I?) -> Unit
) {
    flow.collect { command ->
        try {
            when (command) {
                is DataCommand.Init -> {
                    val cache = getLocal()
                    val shouldRefresh = command.refresh || cache == null || isLocalExpired(cache)
                    // An expired cache is never emitted; a fresh one is, with loading true when
                    // command.refresh forces a fetch.
                    if (cache != null && !isLocalExpired(cache)) emitDownstream(
                        ResourceResult<O>(
                            data = cache as? O,
                            isRefreshing = shouldRefresh
                        )
                    )
                    if (shouldRefresh) {
                        val newData = fetch()
                        // A null fetch result is still saved and emitted as null data.
                        save(newData)
                        emitDownstream(ResourceResult<O>(data = newData as? O, isRefreshing = false))
                    }
                }

                is DataCommand.Invalidate -> {
                    // Invalidate only re-reads local data, with no fetch; a null result emits
                    // nothing.
                    getLocal()?.let { emitDownstream(ResourceResult<O>(it as? O, isRefreshing = false)) }
                }

                is DataCommand.Refresh -> {
                    val newData = fetch()
                    save(newData)
                    emitDownstream(ResourceResult<O>(data = newData as? O, isRefreshing = false))
                }
            }
        } catch (e: Exception) {
            // Cancellation must propagate to stop collection; otherwise it would be emitted as an
            // error result.
            if (e is CancellationException) throw e
            if (e is DownstreamException) throw e.cause
            // A failure in any step emits an error result, and the next command is still
            // processed.
            emit(ResourceResult<O>(exception = e))
        }
    }
}
