/*
 * Turns each DataCommand into ResourceResult emissions for one email's details. It reads the local
 * source, fetches from the network when needed, saves what it fetched and passes results to the
 * wrapped collector. All ids, the repository and keepCount come from the given
 * EmailDetailsTransform. Other failures become an error result instead of ending collection.
 */
package com.cynerix.data.contact

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.contact.email.EmailDetails
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class EmailDetailsCollector(
    private val transform: EmailDetailsTransform,
    private val collector: FlowCollector<ResourceResult<EmailDetails?>>,
) : FlowCollector<DataCommand> {
    override suspend fun emit(value: DataCommand) {
        try {
            when (value) {
                is DataCommand.Init -> {
                    val cache = transform.repository.emailDetailsLocalSource.get(transform.emailId)
                    // An entry is stale when its updatedDate is earlier than now minus
                    // CACHE_DURATION, and a missing entry or a missing date also counts as stale
                    // through the true default.
                    val cacheOutOfDate =
                        cache?.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION))
                            ?: true
                    // A missing entry is already stale, so fetching is false only for a fresh
                    // entry without refresh.
                    val fetching = value.refresh || cache == null || cacheOutOfDate

                    // Only a fresh cache entry is emitted, flagged as loading while a network fetch follows.
                    cache?.let {
                        if (!cacheOutOfDate) {
                            collector.emitDownstream(ResourceResult(it, isRefreshing = fetching))
                        }
                    }

                    if (fetching) {
                        val network =
                            transform.repository.networkSource
                                .getEmailDetails(transform.emailIdForNetwork)
                        // The result is saved before it is emitted, so a later Invalidate reads it
                        // back from the local source.
                        transform.repository.emailDetailsLocalSource.save(
                            network,
                            transform.contactId,
                            transform.keepCount,
                        )
                        collector.emitDownstream(ResourceResult(network))
                    }
                }

                is DataCommand.Refresh -> {
                    val network =
                        transform.repository.networkSource
                            .getEmailDetails(transform.emailIdForNetwork)
                    transform.repository.emailDetailsLocalSource.save(
                        network,
                        transform.contactId,
                        transform.keepCount,
                    )
                    collector.emitDownstream(ResourceResult(network))
                }

                is DataCommand.Invalidate -> {
                    // Invalidate reads only the local source, and an absent entry emits nothing.
                    transform.repository.emailDetailsLocalSource.get(transform.emailId)?.let {
                        collector.emitDownstream(ResourceResult(it))
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops rather than emitting an error
            // result.
            if (e is CancellationException) throw e
            // The wrapped cause is rethrown, so it leaves emit instead of becoming an error
            // result.
            if (e is DownstreamException) throw e.cause

            collector.emit(ResourceResult(exception = e))
        }
    }
}
