package com.cynerix.data.common

import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.common.usecase.paging.PagingCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.CancellationException

fun <T : Any> getPagingDataWithCaching(
    commandsFlow: Flow<PagingCommand>,
    fetch: suspend (String) -> Page<T>,
    getLocal: suspend () -> List<T>?,
    saveAll: suspend (List<T>) -> Unit,
    replaceAll: suspend (List<T>) -> Unit,
    clear: suspend () -> Unit,
    isLocalExpired: (List<T>) -> Boolean,
): Flow<PagingResult<T>> =
    pagingCachingFlow(
        commandsFlow = commandsFlow,
        getLocal = getLocal,
        isLocalExpired = isLocalExpired,
        clear = clear,
        fetch = fetch,
        replaceAll = replaceAll,
        saveAll = saveAll,
    )

fun <T: Any> getDataWithCaching(
    commandsFlow: Flow<DataCommand>,
    fetch: suspend () -> T,
    getLocal: suspend () -> T?,
    save: suspend (T) -> Unit,
    isLocalExpired: (T) -> Boolean,
): Flow<ResourceResult<T>> =
    flow {
        // The try sits inside collect, so a failing command emits an error and later commands are
        // still handled.
        commandsFlow.collect { command ->
            try {
                when(command) {
                    is DataCommand.Init -> {
                        val local = getLocal()
                        // An explicit refresh fetches even when the cached value is fresh.
                        var loading = command.refresh || local == null || isLocalExpired(local)
                        // Expired cache is never emitted, so only a fresh value is shown while
                        // loading.
                        if (local != null && !isLocalExpired(local)) {
                            emit(ResourceResult(local, loading = loading))
                                    }
                        if (loading) {
                            val remote = fetch()
                            // Save before emitting so a later Invalidate reads the fetched value.
                            save(remote)
                            loading = false
                            emit(ResourceResult(remote, loading = loading))
                        }
                    }

                    is DataCommand.Refresh -> {
                        val remote = fetch()
                        save(remote)
                        emit(ResourceResult(remote, loading = false))
                    }

                    is DataCommand.Invalidate -> {
                        // Invalidate only re-reads the cache and emits nothing when it is empty.
                        val local = getLocal()
                        if (local != null) {
                            emit(ResourceResult(local, loading = false))
                        }
                    }
                }
                } catch (e: Exception) {
                        // Rethrow cancellation so a cancelled collector stops the flow instead of
                        // receiving it as an error result.
                        if (e is CancellationException) throw e
                        emit(ResourceResult(error = e))
                    }
        }
    }
