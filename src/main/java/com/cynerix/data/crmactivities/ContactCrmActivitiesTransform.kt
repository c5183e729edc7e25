/*
 * Serves a contact's CRM activities to a collector, reacting to each DataCommand from the given
 * flow. Init emits cached activities from the local source when present and fresh, otherwise
 * fetches from the network; Refresh always fetches; Invalidate re-emits whatever is cached. Each
 * network fetch stores the activities for the contact, passing keepCount, before emitting them.
 * Failures other than cancellation and downstream errors are emitted as error results.
 */
package com.cynerix.data.crmactivities

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.model.CrmActivity
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal suspend fun FlowCollector<ResourceResult<List<CrmActivity>>>.transformContactCrmActivities(
    flow: Flow<DataCommand>,
    repository: CrmActivitiesRepositoryImpl,
    contactId: SecureString,
    emails: SecureList<String>,
    phoneNumbers: SecureList<String>,
    keepCount: Int,
) {
    // Stores the network result before emitting it, so a later Init or Invalidate reads the same
    // activities from the local source.
    suspend fun refreshFromNetwork() {
        val networkResponse = repository.networkSource.getContactActivities(listOf(contactId.value).secure, emails, phoneNumbers)
        val networkActivities = repository.toCrmActivities(networkResponse)
        repository.activitiesLocalSource.replaceActivities(
            parentId = contactId.value,
            list = repository.toCrmActivityEntities(networkActivities),
            contactId = contactId.value,
            keepCount = keepCount,
        )
        emitDownstream(ResourceResult(networkActivities))
    }
    flow.collect { command ->
        try {
            when (command) {
                is DataCommand.Init -> {
                    val activities = repository.toCrmActivities(repository.activitiesLocalSource.getActivities(contactId.value))
                    when {
                        // A missing or stale cache goes straight to the network without emitting
                        // the cached copy first.
                        activities == null || activities.isStale() -> {
                            refreshFromNetwork()
                        }
                        else -> {
                            // Fresh cache is emitted at once, marked isRefreshing when a refresh
                            // was requested, and the network result then follows.
                            emitDownstream(ResourceResult(activities, isRefreshing = command.refresh))
                            if (command.refresh) refreshFromNetwork()
                        }
                    }
                }
                is DataCommand.Refresh -> refreshFromNetwork()
                is DataCommand.Invalidate -> {
                    // Nothing is emitted when no cached activities come back.
                    repository.toCrmActivities(repository.activitiesLocalSource.getActivities(contactId.value))?.let { emitDownstream(ResourceResult(it)) }
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine can stop, and a DownstreamException is
            // rethrown as its cause instead of becoming an error result.
            if (e is CancellationException) throw e
            if (e is DownstreamException) throw e.cause
            emit(ResourceResult(exception = e))
        }
    }
}

/**
 * Stale when the first activity's updatedDate is older than now minus CACHE_DURATION, and also
 * when the list is empty or that date is null.
 */
private fun List<CrmActivity>.isStale(): Boolean {
    return this.firstOrNull()
        ?.updatedDate
        ?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION))
        ?: true
}
