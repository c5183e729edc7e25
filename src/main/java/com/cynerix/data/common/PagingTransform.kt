/*
 * Turns a stream of paging commands into a stream of paging results, handling each command in
 * arrival order. Init may first show cached items, then fetches the first page and replaces the
 * stored items. NextPage fetches by its token and saves the page. Refresh refetches from the start
 * and replaces the stored items. Any failure other than cancellation becomes a result with no
 * page, carrying the exception.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.usecase.paging.PagingCommand
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * Общий pagingTransform: на каждую PagingCommand читает локальные данные, загружает страницу
 * через fetch, сохраняет её и выдаёт PagingResult. Ошибки (кроме отмены) выдаются в PagingResult.error.
 */
internal fun <T : Any> pagingTransform(
    commands: Flow<PagingCommand>,
    getLocal: suspend () -> List<T>,
    isLocalExpired: (List<T>) -> Boolean,
    clear: suspend () -> Unit,
    fetch: suspend (pageToken: String?) -> Page<T>,
    replaceAll: suspend (List<T>) -> Unit,
    saveAll: suspend (List<T>) -> Unit,
): Flow<PagingResult<T>> = flow {
    commands.collect { command ->
        try {
            when (command) {
                is PagingCommand.Init -> {
                    val local = getLocal()
                    // Unexpired cached items are shown at once with isRefreshing true and no next
                    // token. Expired ones are cleared, so stale items are never shown.
                    if (!isLocalExpired(local)) {
                        emitDownstream(PagingResult(page = Page(data = local, nextPageToken = null), isRefreshing = true, forInput = command))
                    } else {
                        clear()
                    }
                    val newPage = fetch(null)
                    replaceAll(newPage.data)
                    emitDownstream(PagingResult(page = newPage, isRefreshing = false, forInput = command))
                }
                is PagingCommand.NextPage -> {
                    val page = fetch(command.nextPageToken)
                    saveAll(page.data)
                    emitDownstream(PagingResult(page = page, isRefreshing = false, forInput = command))
                }
                is PagingCommand.Refresh -> {
                    val page = fetch(null)
                    replaceAll(page.data)
                    emitDownstream(PagingResult(page = page, isRefreshing = false, forInput = command))
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // A DownstreamException is unwrapped and its cause rethrown, ending the flow rather
            // than becoming an error result.
            if (e is DownstreamException) throw e.cause
            emit(PagingResult(page = null, isRefreshing = false, forInput = command, exception = e))
        }
    }
}
