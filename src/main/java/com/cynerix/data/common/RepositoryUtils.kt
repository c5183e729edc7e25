package com.cynerix.data.common

import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.common.usecase.paging.PagingCommand
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transform

/**
 * Generic command transform for single-resource repositories.
 *
 * Handles the standard command logic:
 * - **Init**: emit local data if present and not expired, fetch remote if missing, stale or forced
 * - **Refresh**: always fetch from remote, update local
 * - **Invalidate**: emit local data if present
 *
 * @param getLocal returns the current local value (or null if absent)
 * @param isLocalExpired checks whether the local value is stale/expired
 * @param fetch loads the remote value
 * @param save writes the fetched remote value to local storage
 */
internal inline fun <T : Any> Flow<DataCommand>.transformCommands(
    crossinline getLocal: suspend () -> T?,
    crossinline isLocalExpired: (T) -> Boolean,
    crossinline fetch: suspend () -> T,
    crossinline save: suspend (T) -> Unit,
): Flow<ResourceResult<T>> = transform { command ->
    try {
        when (command) {
            is DataCommand.Init -> {
                val local = getLocal()
                val shouldFetch = command.refresh || local == null || isLocalExpired(local)

                if (local != null && !isLocalExpired(local)) {
                    // Expired local data is never shown; fresh data is shown with isRefreshing
                    // true only when a forced refresh follows.
                    emitDownstream(ResourceResult(data = local, isRefreshing = shouldFetch))
                }

                if (shouldFetch) {
                    val remote = fetch()
                    // Saving before emitting means a failed save emits an error and no remote
                    // data.
                    save(remote)
                    emitDownstream(ResourceResult(data = remote, isRefreshing = false))
                }
            }

            is DataCommand.Refresh -> {
                val remote = fetch()
                save(remote)
                emitDownstream(ResourceResult(data = remote, isRefreshing = false))
            }

            is DataCommand.Invalidate -> {
                val local = getLocal()
                if (local != null) {
                    emitDownstream(ResourceResult(data = local, isRefreshing = false))
                }
            }
        }
    } catch (e: Exception) {
        // Rethrow cancellation so the collecting coroutine stops instead of receiving it as an
        // error result; every other exception becomes a single error emission.
        if (e is CancellationException) throw e
        if (e is DownstreamException) throw e.cause
        emit(ResourceResult(exception = e))
    }
}

// On Init, emits unexpired local data first and then the freshly fetched first page.
// Failures other than cancellation are emitted as error results.
internal fun <T> Flow<PagingCommand>.getPagingDataWithCaching(
    getLocal: suspend () -> List<T>,
    isLocalExpired: (List<T>) -> Boolean,
    clear: suspend () -> Unit,
    fetch: suspend (String?) -> Page<T>,
    replaceAll: suspend (List<T>) -> Unit,
    saveAll: suspend (List<T>) -> Unit
): Flow<PagingResult<T>> =
    this.transform { command ->
        try {
            when (command) {
                is PagingCommand.Init -> {
                    val localData = getLocal()
                    if (!isLocalExpired(localData)) {
                        // Local data is shown as refreshing, since the fetch below always follows.
                        emitDownstream(PagingResult(Page(localData, null), isRefreshing = true, forInput = command))
                    } else {
                        // Expired data is cleared before fetching, so a failed fetch leaves no
                        // stale rows for the next Init.
                        clear()
                    }
                    // This fetch runs even when local data was emitted, so a failure here emits an
                    // error after the local result.
                    val fresh = fetch(null)
                    replaceAll(fresh.data)
                    emitDownstream(PagingResult(page = fresh, isRefreshing = false, forInput = command))
                }

                is PagingCommand.NextPage -> {
                    val fresh = fetch(command.nextPageToken)
                    // Later pages are appended, while Init and Refresh replace the stored list.
                    saveAll(fresh.data)
                    emitDownstream(PagingResult(page = fresh, isRefreshing = false, forInput = command))
                }

                is PagingCommand.Refresh -> {
                    val fresh = fetch(null)
                    replaceAll(fresh.data)
                    emitDownstream(PagingResult(page = fresh, isRefreshing = false, forInput = command))
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled collector stops the flow instead of
            // receiving an error result.
            if (e is CancellationException) throw e
            if (e is DownstreamException) throw e.cause
            emit(PagingResult(page = null, isRefreshing = false, forInput = command, exception = e))
        }
    }

/**
 * Carries a failure thrown by the downstream collector out of emitDownstream, so that a command's
 * catch block passes that failure on instead of emitting an error result to the failed collector.
 */
internal class DownstreamException(override val cause: Throwable) : Exception(cause)

internal suspend fun <T> FlowCollector<T>.emitDownstream(value: T) {
    try {
        emit(value)
    } catch (e: Throwable) {
        throw DownstreamException(e)
    }
}
