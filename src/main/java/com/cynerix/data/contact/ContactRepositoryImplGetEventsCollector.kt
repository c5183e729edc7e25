/*
 * Turns a stream of data commands into results for one contact's calendar events, using the cache
 * and network sources of the repository held by the transform. Init shows a fresh cache and
 * fetches when asked to refresh or when the cache is missing or stale. Refresh always fetches, and
 * Invalidate only re-emits the cache. Every fetch is stored in the local source before it is
 * emitted downstream.
 */
package com.cynerix.data.contact

import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.data.common.CACHE_DURATION
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class ContactRepositoryImplGetEventsCollector(
    private val `transform`: ContactRepositoryImplGetEventsTransform,
    private val collector: FlowCollector<ResourceResult<List<CalendarEvent>>>
) : FlowCollector<DataCommand> {
    /**
     * Any failure other than cancellation or a downstream one is emitted as a ResourceResult
     * carrying the exception, and emit then returns normally so later commands are still handled.
     */
    override suspend fun emit(command: DataCommand) {
        try {
            when (command) {
                is DataCommand.Init -> {
                    val cached = `transform`.repository.calendarLocalSource.get(`transform`.contactId)
                    // Example: refresh false with a fresh cache gives no fetch, while a null or
                    // stale cache, or refresh true, gives one.
                    val shouldFetch = command.refresh || cached == null || isStale(cached)
                    // Fresh cache is shown right away; it is marked loading when a fetch follows
                    if (cached != null && !isStale(cached)) {
                        collector.emitDownstream(ResourceResult(data = cached, isRefreshing =
                            shouldFetch))
                    }
                    // With a fresh cache and no refresh request, the cached list is the only
                    // emission; a missing or stale cache emits nothing before the network result.
                    if (!shouldFetch) return
                    val network = `transform`.repository.networkSource.getEvents(mdn =
                        `transform`.mdn, emails = `transform`.emails, phoneNumbers =
                        `transform`.phoneNumbers, integrationSource =
                        `transform`.integrationSource, pageSize = `transform`.pageSize)
                    `transform`.repository.calendarLocalSource.replaceAll(events = network,
                        contactId = `transform`.cacheContactId,
                        keepCount = `transform`.keepCount)
                    collector.emitDownstream(ResourceResult(data = network, isRefreshing = false))
                }
                is DataCommand.Refresh -> {
                    // Refresh skips the cache read and always goes to the network.
                    val network = `transform`.repository.networkSource.getEvents(mdn =
                        `transform`.mdn, emails = `transform`.emails, phoneNumbers =
                        `transform`.phoneNumbers, integrationSource =
                        `transform`.integrationSource, pageSize = `transform`.pageSize)
                    `transform`.repository.calendarLocalSource.replaceAll(events = network,
                        contactId = `transform`.cacheContactId,
                        keepCount = `transform`.keepCount)
                    collector.emitDownstream(ResourceResult(data = network, isRefreshing = false))
                }
                is DataCommand.Invalidate -> {
                    // Invalidate never fetches; with no cached list it emits nothing.
                    val cached = `transform`.repository.calendarLocalSource.get(`transform`.contactId)
                    cached?.let {
                        collector.emitDownstream(ResourceResult(data = it, isRefreshing = false))
                    }
                }
                else -> {}
            }
        } catch (t: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of reporting it as a data
            // error.
            if (t is CancellationException) throw t
            // Failures wrapped as DownstreamException rethrow their cause instead of being
            // reported as a result.
            if (t is DownstreamException) throw t.cause
            collector.emit(ResourceResult(exception = t))
        }
    }

    // Cached events are stale when empty, undated, or older than CACHE_DURATION
    private fun isStale(events: List<CalendarEvent>): Boolean {
        if (events.isEmpty()) return true
        // The first event's updatedDate is taken as the newest; a null date counts as stale.
        val newest = events.firstOrNull()?.updatedDate ?: return true
        // For example, with a one-hour duration, a list whose first event was updated 90 minutes
        // ago is stale.
        return newest.isBefore(ZonedDateTime.now().minus(CACHE_DURATION))
    }
}
