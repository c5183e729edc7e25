/*
 * Turns data commands into results for a contact's CRM objects. Init serves the local cache while
 * it is fresh and fetches from the network when it is stale or a refresh is asked for. Invalidate
 * only re-emits the cache, and Refresh always fetches. Each network result is written to the local
 * source before it is emitted. Failures other than cancellation and downstream errors are emitted
 * as error results.
 */
package com.cynerix.data.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.contact.crm.model.CrmObject
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * The cache is read under contactId but written under replaceContactId with keepCount. mdn,
 * emails, phoneNumbers and integrationSource are passed unchanged as the network lookup keys.
 */
class CrmObjectsCollector(
    private val repository: ContactRepositoryImpl,
    private val contactId: String,
    private val mdn: SecureString,
    private val emails: SecureList<String>,
    private val phoneNumbers: SecureList<String>,
    private val integrationSource: IntegrationSource,
    private val replaceContactId: String,
    private val keepCount: Int,
    private val collector: FlowCollector<ResourceResult<List<CrmObject>>>
) : FlowCollector<DataCommand> {
    override suspend fun emit(value: DataCommand) {
        try {
            when (value) {
                is DataCommand.Init -> {
                    val localData: List<CrmObject>? = repository.crmObjectsLocalSource.get(contactId)
                    // isStale is true when a refresh is requested or no cache exists, and
                    // otherwise follows the cache's age. For example, refresh false with a fresh
                    // cache gives false, so the cache is emitted once with isRefreshing false and
                    // no network call is made.
                    var isStale: Boolean = if (!value.refresh && localData != null)
                        localData.isExpired()
                    else true

                    // Fresh cached data is emitted first, flagged as refreshing when a network fetch follows
                    if (localData != null && !localData.isExpired()) {
                        collector.emitDownstream(
                            ResourceResult(
                                data = localData,
                                isRefreshing = isStale
                            )
                        )
                    }
                    // An expired or absent cache is never emitted, so in that case the only result
                    // comes from the network fetch below.
                    if (isStale) {
                        val networkData: List<CrmObject> =
                            repository.networkSource.getCrmObjects(
                                mdn = mdn,
                                emails = emails,
                                phoneNumbers = phoneNumbers,
                                integrationSource = integrationSource
                            )
                        // The data is stored before it is emitted, so a failed write is reported
                        // as an error and the fetched list is not emitted.
                        repository.crmObjectsLocalSource.replaceAll(
                            crms = networkData,
                            contactId = replaceContactId,
                            keepCount = keepCount
                        )
                        collector.emitDownstream(
                            ResourceResult(
                                data = networkData,
                                isRefreshing = false
                            )
                        )
                    }
                }

                is DataCommand.Invalidate -> {
                    // Only the local source is re-read and no network call is made; with no cache,
                    // nothing is emitted.
                    val localData = repository.crmObjectsLocalSource.get(contactId)
                    if (localData != null) {
                        collector.emitDownstream(
                            ResourceResult(
                                data = localData,
                                isRefreshing = false
                            )
                        )
                    }
                }

                is DataCommand.Refresh -> {
                    // Refresh skips the cache check and emits no cached value first.
                    val networkData: List<CrmObject> =
                        repository.networkSource.getCrmObjects(
                            mdn = mdn,
                            emails = emails,
                            phoneNumbers = phoneNumbers,
                            integrationSource = integrationSource
                        )
                    repository.crmObjectsLocalSource.replaceAll(
                        crms = networkData,
                        contactId = replaceContactId,
                        keepCount = keepCount
                    )
                    collector.emitDownstream(
                        ResourceResult(
                            data = networkData,
                            isRefreshing = false
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation is not turned into an error result.
            if (e is CancellationException) throw e
            // A DownstreamException is unwrapped and its cause rethrown, so it propagates to the
            // caller instead of being reported as a data error.
            if (e is DownstreamException) throw e.cause
            // Any other failure from the network source, the cache read or the write becomes a
            // ResourceResult carrying only the exception. Because emit then returns normally,
            // later commands are still handled.
            collector.emit(
                ResourceResult(
                    exception = e
                )
            )
        }
    }

    // An empty list or one whose first entry has no update date counts as expired
    private fun List<CrmObject>.isExpired(): Boolean {
        // Only the first entry's updatedDate is checked. With a one-hour CACHE_DURATION, a first
        // entry updated two hours ago falls before the cutoff and counts as expired, while one
        // updated ten minutes ago is fresh.
        val expired: Boolean =
            firstOrNull()?.updatedDate?.isBefore(
                ZonedDateTime.now().minus(
                    CACHE_DURATION
                )
            )
                ?: true
        return expired
    }
}
