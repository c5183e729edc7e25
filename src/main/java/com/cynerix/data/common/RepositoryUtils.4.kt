package com.cynerix.data.common

import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.usecase.paging.PagingCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import java.util.concurrent.CancellationException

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
                        emit(PagingResult(Page(localData, null), isLocal = true, command = command))
                    } else {
                        // Expired data is cleared before fetching, so a failed fetch leaves no
                        // stale rows for the next Init.
                        clear()
                    }
                    // This fetch runs even when local data was emitted, so a failure here emits an
                    // error after the local result.
                    val fresh = fetch(null)
                    replaceAll(fresh.data)
                    emit(PagingResult(page = fresh, isLocal = false, command = command))
                }

                is PagingCommand.NextPage -> {
                    val fresh = fetch(command.nextPageToken)
                    // Later pages are appended, while Init and Refresh replace the stored list.
                    saveAll(fresh.data)
                    emit(PagingResult(page = fresh, isLocal = false, command = command))
                }

                is PagingCommand.Refresh -> {
                    val fresh = fetch(null)
                    replaceAll(fresh.data)
                    emit(PagingResult(page = fresh, isLocal = false, command = command))
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled collector stops the flow instead of
            // receiving an error result.
            if (e is CancellationException) throw e
            emit(PagingResult(page = null, isLocal = false, command = command, error = e))
        }
    }
