/*
 * Turns a stream of paging commands into paging results of emails for one contact, combining a
 * local email cache with network fetches. EmailPagingCollector handles each command by reading its
 * query parameters and the repository's sources from the EmailPagingTransform that created it,
 * then passes results to the downstream collector. Failures other than cancellation and downstream
 * errors become a result that carries the exception.
 */
package com.cynerix.data.contact

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.usecase.paging.PagingCommand
import com.cynerix.domain.contact.email.Email
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class EmailPagingCollector(
    private val transform: EmailPagingTransform,
    private val collector: FlowCollector<PagingResult<Email>>,
) : FlowCollector<PagingCommand> {
    /**
     * Each command is handled to completion before this returns, so commands from the upstream
     * flow are processed one at a time.
     */
    override suspend fun emit(value: PagingCommand) {
        val repository = transform.repository
        val localSource = repository.emailsLocalSource
        val networkSource = repository.networkSource

        try {
            when (value) {
                is PagingCommand.Init -> {
                    // Init reads the cached emails before fetching the first network page.
                    val existingData = localSource.get(transform.contactId)

                    // An empty cache is not stale; a missing update date is.
                    val isStale = !existingData.isNullOrEmpty() &&
                        existingData.first()
                            .updatedDate
                            ?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) != false

                    // Fresh cached data is shown first; the network is queried either way.
                    if (isStale) {
                        // Only the first cached item's date is checked. For example, if it was
                        // updated longer ago than CACHE_DURATION, the whole cache for
                        // contactIdForDelete is dropped and nothing is emitted until the network
                        // answers.
                        localSource.deleteAll(transform.contactIdForDelete)
                    } else {
                        // This branch also runs for a null or empty cache. isRefreshing = true
                        // marks the cached page as provisional until the network page follows.
                        collector.emitDownstream(
                            PagingResult(
                                page = Page(existingData, null),
                                isRefreshing = true,
                                forInput = value
                            )
                        )
                    }
                    // Passing no token starts from the beginning, the same as Refresh.
                    val networkPage = networkSource.getEmails(
                        mdn = transform.mdn,
                        emails = transform.emails,
                        phoneNumbers = transform.phoneNumbers,
                        integrationSource = transform.integrationSource,
                        pageSize = transform.pageSize,
                        nextPageToken = null
                    )
                    // The cache is replaced, not appended to, using contactIdForReplace and
                    // keepCount. The network page itself is emitted, not a re-read of the cache.
                    localSource.replaceAll(
                        networkPage.data,
                        transform.contactIdForReplace,
                        transform.keepCount
                    )
                    collector.emitDownstream(
                        PagingResult(
                            page = networkPage,
                            isRefreshing = false,
                            forInput = value
                        )
                    )
                }

                is PagingCommand.Refresh -> {
                    // Refresh skips the cache read and any provisional emission; otherwise it
                    // follows Init's network path.
                    val result = networkSource.getEmails(
                        mdn = transform.mdn,
                        emails = transform.emails,
                        phoneNumbers = transform.phoneNumbers,
                        integrationSource = transform.integrationSource,
                        pageSize = transform.pageSize,
                        nextPageToken = null
                    )

                    localSource.replaceAll(
                        result.data,
                        transform.contactIdForReplace,
                        transform.keepCount
                    )
                    collector.emitDownstream(
                        PagingResult(
                            page = result,
                            isRefreshing = false,
                            forInput = value
                        )
                    )
                }

                is PagingCommand.NextPage -> {
                    // NextPage continues from the token carried by the command.
                    val result = networkSource.getEmails(
                        mdn = transform.mdn,
                        emails = transform.emails,
                        phoneNumbers = transform.phoneNumbers,
                        integrationSource = transform.integrationSource,
                        pageSize = transform.pageSize,
                        nextPageToken = value.nextPageToken
                    )
                    // Later pages go through saveAll under contactIdForSave instead of replaceAll.
                    localSource.saveAll(result.data, transform.contactIdForSave)
                    collector.emitDownstream(
                        PagingResult(
                            page = result,
                            isRefreshing = false,
                            forInput = value
                        )
                    )
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of emitting an error result.
            if (e is CancellationException) throw e
            // A DownstreamException is rethrown as its cause rather than turned into an error
            // result, which keeps downstream failures apart from fetch and cache failures.
            if (e is DownstreamException) throw e.cause
            // Any other failure from either source ends the command with a null page that carries
            // the exception. This emit is outside the try, so its own failure propagates to the
            // caller.
            collector.emit(
                PagingResult(
                    page = null,
                    isRefreshing = false,
                    forInput = value,
                    exception = e
                )
            )
        }
    }
}
