package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.CancellationException

/**
 * A generic caching strategy for data management.
 *
 * It follows these rules:
 * 1. If [refresh] is true OR local data is expired/null -> Fetch fresh data.
 * 2. If a fetch starts, we don't emit "Loading".
 * 3. If local data is valid, we emit it. If [refresh] is true, we set [ResourceResult.isLoading] to true
 *    so the UI knows a background fetch is in progress.
 * 4. After fetch, we [save] the result and emit the new data with [ResourceResult.isLoading] = false.
 */
fun <T> getDataWithCaching(
    source: Flow<DataCommand>,
    getLocal: suspend () -> T?,
    isLocalExpired: (T) -> Boolean,
    fetch: suspend () -> T,
    save: suspend (T) -> Unit
): Flow<ResourceResult<T>> = flow {
    // Triggers are handled one at a time, and a failure in one emits an error while later triggers
    // are still processed.
    source.collect { trigger ->
        try {
            when (trigger) {
                is DataCommand.Init -> {
                    val currentLocal = getLocal()

                    // Check if local is expired/invalid
                    val needsFetch = trigger.refresh || currentLocal == null || isLocalExpired(currentLocal)

                    // 2. Emit what we have (if not fully expired)
                    if (currentLocal != null && !isLocalExpired(currentLocal)) {
                        emit(ResourceResult(data = currentLocal, isLoading = needsFetch))
                    }

                    // 3. Fetch if needed
                    if (needsFetch) {
                        val fresh = fetch()
                        // Saving happens before emitting, so a later Init or Invalidate reads the
                        // fetched value; if save throws, an error is emitted instead.
                        save(fresh)

                        emit(ResourceResult(data = fresh, isLoading = false))
                    }
                }

                is DataCommand.Refresh -> {
                    val fresh = fetch()
                    save(fresh)
                    emit(ResourceResult(data = fresh, isLoading = false))
                }

                is DataCommand.Invalidate -> {
                    // Invalidate never fetches; with no local data it emits nothing.
                    val currentLocal = getLocal()
                    if (currentLocal != null) {
                        emit(ResourceResult(data = currentLocal, isLoading = false))
                    }
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled collector stops instead of receiving it as
            // an error result.
            if (e is CancellationException) throw e
            emit(ResourceResult(error = e))
        }
    }
}
