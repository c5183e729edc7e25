/*
 * Turns a stream of data commands into a stream of case-details results, combining a local cache
 * with network fetches. Init serves cached details while they are fresh and fetches remotely when
 * a refresh is requested or the cache is stale. Refresh always fetches, and Invalidate re-reads
 * only the cache. Remote details are saved locally before they are emitted.
 */
package com.cynerix.data.crmdetails

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.model.CaseDetails
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

internal fun CrmDetailsRepositoryImpl.getCaseDetailsWithCaching(
    source: Flow<DataCommand>,
    localId: String,
    remoteId: String,
    contactId: String,
    keepCount: Int,
): Flow<ResourceResult<CaseDetails>> = flow {
    source.collect { command ->
        try {
            when (command) {
                is DataCommand.Init -> {
                    val localDetails = caseLocalSource.getCaseDetails(localId)
                    // Missing details or a missing update date count as stale
                    val isLocalStale = localDetails?.updatedDate?.isBefore(
                        ZonedDateTime.now().minus(CACHE_DURATION)
                    ) != false

                    // Example: with refresh false and fresh details, only the cached result is
                    // emitted; with refresh true, the cached result is emitted with isRefreshing
                    // true and is followed by the remote one.
                    val shouldFetchFromRemote = command.refresh || isLocalStale

                    // Stale or missing details are never emitted, so the collector sees nothing
                    // until the remote fetch returns.
                    if (localDetails != null && !isLocalStale) {
                        emitDownstream(
                            ResourceResult(
                                data = localDetails,
                                isRefreshing = shouldFetchFromRemote
                            )
                        )
                    }

                    if (shouldFetchFromRemote) {
                        val remoteDetails = network.getCaseDetails(remoteId)
                        // Saving before emitting means a later Invalidate reads back these same
                        // details.
                        caseLocalSource.saveCaseDetails(remoteDetails, contactId, keepCount)
                        emitDownstream(ResourceResult(data = remoteDetails, isRefreshing = false))
                    }
                }

                is DataCommand.Refresh -> {
                    val remoteDetails = network.getCaseDetails(remoteId)
                    caseLocalSource.saveCaseDetails(remoteDetails, contactId, keepCount)
                    emitDownstream(ResourceResult(data = remoteDetails, isRefreshing = false))
                }

                is DataCommand.Invalidate -> {
                    val cachedDetails = caseLocalSource.getCaseDetails(localId)
                    // If the cache has no details, Invalidate emits nothing.
                    cachedDetails?.let {
                        emitDownstream(ResourceResult(data = it, isRefreshing = false))
                    }
                }

                else -> Unit
            }
        } catch (throwable: Exception) {
            if (throwable is CancellationException) throw throwable
            // Rethrows the cause instead of turning it into an error result.
            if (throwable is DownstreamException) throw throwable.cause
            // Other failures emit a result that carries only the exception, and the next command
            // is still handled because the try sits inside collect.
            emit(ResourceResult(exception = throwable))
        }
    }
}
