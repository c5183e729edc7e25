package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private fun <T> transformCommands(
    commands: Flow<DataCommand>,
    getLocal: suspend () -> T?,
    isLocalExpired: (T) -> Boolean,
    fetch: suspend () -> T,
    save: suspend (T) -> Unit
): Flow<ResourceResult<T>> = flow {
    // Commands are handled one at a time, so a slow fetch delays later commands.
    commands.collect { command ->
        try {
            when (command) {
                is DataCommand.Init -> {
                    val local = getLocal()
                    val shouldFetch = command.refresh || local == null || isLocalExpired(local)
                    // An expired local value is never shown; a valid one is emitted first, flagged
                    // as fetching when a refresh will follow.
                    if (local != null && !isLocalExpired(local)) {
                        emit(ResourceResult(local, isFetching = shouldFetch))
                    }
                    if (shouldFetch) {
                        val fresh = fetch()
                        // Saving before emitting lets a later Invalidate read the fresh value.
                        save(fresh)
                        emit(ResourceResult(fresh, isFetching = false))
                    }
                }

                is DataCommand.Refresh -> {
                    val fresh = fetch()
                    save(fresh)
                    emit(ResourceResult(fresh, isFetching = false))
                }

                is DataCommand.Invalidate -> {
                    val local = getLocal()
                    // With nothing stored, Invalidate emits nothing.
                    local?.let { emit(ResourceResult(data = local, isFetching = false)) }
                }
            }
        } catch (e: Exception) {
            // Cancellation must propagate; any other failure is emitted as an error result
            if (e is CancellationException) throw e
            // The error is emitted and collection continues, so the next command still runs.
            emit(ResourceResult(error = e))
        }
    }
}
