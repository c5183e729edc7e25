/*
 * Handles each paging command by reading the local cache, fetching a network page, writing it back
 * and emitting one or two results to the downstream collector. Init and Refresh fetch from the
 * start with a null token and replace the stored list, while NextPage passes the command's token
 * and appends through saveAll. Any failure other than cancellation or a downstream exception
 * becomes a single error result for that command.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.usecase.paging.PagingCommand
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

class RepositoryUtilsKtTransformCollector<T>(
    private val collector: FlowCollector<PagingResult<T>>,
    private val getLocal: suspend () -> List<T>,
    private val isLocalExpired: (List<T>) -> Boolean,
    private val clear: suspend () -> Unit,
    private val fetch: suspend (String?) -> Page<T>,
    private val replaceAll: suspend (List<T>) -> Unit,
    private val saveAll: suspend (List<T>) -> Unit
) : FlowCollector<PagingCommand> {

    override suspend fun emit(value: PagingCommand) {
        try {
            when (value) {
                is PagingCommand.Init -> {
                    // Serve still-valid local data first, then replace it with the first network page.
                    val localData = getLocal()
                    // An unexpired cache is emitted at once and marked as refreshing, before the
                    // network call; an expired cache is cleared instead, so stale rows are neither
                    // shown nor kept.
                    if (!isLocalExpired(localData)) {
                        collector.emitDownstream(PagingResult(page = Page(localData, null), isRefreshing = true, forInput = value))
                    } else {
                        clear()
                    }
                    val networkPage = fetch(null)
                    replaceAll(networkPage.data)
                    collector.emitDownstream(PagingResult(page = networkPage, isRefreshing = false, forInput = value))
                }
                is PagingCommand.NextPage -> {
                    val networkPage = fetch(value.nextPageToken)
                    saveAll(networkPage.data)
                    collector.emitDownstream(PagingResult(page = networkPage, isRefreshing = false, forInput = value))
                }
                is PagingCommand.Refresh -> {
                    val networkPage = fetch(null)
                    replaceAll(networkPage.data)
                    collector.emitDownstream(PagingResult(page = networkPage, isRefreshing = false, forInput = value))
                }
            }
        } catch (e: Exception) {
            // Cancellation must propagate; other failures are reported as an error result.
            if (e is CancellationException) throw e
            // A DownstreamException is unwrapped and its cause rethrown, so errors raised on the
            // collector side are not turned into an error result.
            if (e is DownstreamException) throw e.cause
            collector.emit(PagingResult(page = null, isRefreshing = false, forInput = value, exception = e))
        }
    }
}
