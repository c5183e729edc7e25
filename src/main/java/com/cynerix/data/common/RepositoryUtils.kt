package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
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
                    // Expired local data is never shown; fresh data is shown with isLoading true
                    // only when a forced refresh follows.
                    emit(ResourceResult(data = local, isLoading = shouldFetch))
                }

                if (shouldFetch) {
                    val remote = fetch()
                    // Saving before emitting means a failed save emits an error and no remote
                    // data.
                    save(remote)
                    emit(ResourceResult(data = remote, isLoading = false))
                }
            }

            is DataCommand.Refresh -> {
                val remote = fetch()
                save(remote)
                emit(ResourceResult(data = remote, isLoading = false))
            }

            is DataCommand.Invalidate -> {
                val local = getLocal()
                if (local != null) {
                    emit(ResourceResult(data = local, isLoading = false))
                }
            }
        }
    } catch (e: Exception) {
        // Rethrow cancellation so the collecting coroutine stops instead of receiving it as an
        // error result; every other exception becomes a single error emission.
        if (e is CancellationException) throw e
        emit(ResourceResult(error = e))
    }
}
