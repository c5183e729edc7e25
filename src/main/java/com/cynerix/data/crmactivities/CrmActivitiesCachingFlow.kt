/*
 * Turns a stream of data commands into a stream of resource results for one activity set, backed
 * by a local cache and a remote fetch. Commands are handled one at a time: Init serves a fresh
 * enough cache and fetches only when it is stale or a refresh is requested, Refresh always
 * fetches, and Invalidate re-emits what is cached. Handling failures become an exception result,
 * while cancellation and downstream errors are rethrown.
 */
package com.cynerix.data.crmactivities

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.model.CrmActivity
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

internal fun CrmActivitiesRepositoryImpl.cachingFlow(
    commands: Flow<DataCommand>,
    fetch: suspend () -> List<CrmActivity>,
    id: String,
    contactId: String,
    keepCount: Int,
) = flow {
    commands.collect { command ->
        try {
            when (command) {
                is DataCommand.Init -> {
                    // A null cache, or an empty list whose firstOrNull is null, makes the check
                    // compare null with false, so control falls through to a fetch.
                    val cachedActivities = activitiesLocalSource
                        .getActivities(id)
                        .toCrmActivities()

                    // The cache is usable only when its newest entry is younger than CACHE_DURATION
                    if (
                        cachedActivities != null &&
                        cachedActivities.firstOrNull()?.updatedDate?.isBefore(
                            ZonedDateTime.now().minus(CACHE_DURATION),
                        ) == false
                    ) {
                        // isRefreshing mirrors command.refresh, telling collectors that a fetched
                        // result will follow this cached one.
                        emitDownstream(
                            ResourceResult(
                                data = cachedActivities,
                                isRefreshing = command.refresh,
                            ),
                        )

                        if (!command.refresh) {
                            // Returns only from this command's lambda, so the flow keeps
                            // collecting later commands.
                            return@collect
                        }
                    }

                    val freshActivities = fetch()
                    // The cache is rewritten before emitting, so later Init or Invalidate commands
                    // read the stored result of this fetch.
                    activitiesLocalSource.replaceActivities(
                        id,
                        freshActivities.toCrmActivityEntities(),
                        contactId,
                        keepCount,
                    )
                    emitDownstream(ResourceResult(data = freshActivities, isRefreshing = false))
                }

                is DataCommand.Refresh -> {
                    val freshActivities = fetch()
                    activitiesLocalSource.replaceActivities(
                        id,
                        freshActivities.toCrmActivityEntities(),
                        contactId,
                        keepCount,
                    )
                    emitDownstream(ResourceResult(data = freshActivities, isRefreshing = false))
                }

                is DataCommand.Invalidate -> {
                    val cachedActivities = activitiesLocalSource
                        .getActivities(id)
                        .toCrmActivities()

                    // When the cache yields null, nothing is emitted for this command.
                    cachedActivities?.let { activities ->
                        emitDownstream(
                            ResourceResult(
                                data = activities,
                                isRefreshing = false,
                            ),
                        )
                    }
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Rethrows the wrapped cause so a collector's own failure ends the flow instead of
            // being emitted as a result.
            if (e is DownstreamException) throw e.cause
            emit(ResourceResult(exception = e))
        }
    }
}
