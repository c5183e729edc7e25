/*
 * Serves case, lead and opportunity details from local caches backed by a network source, driven
 * by a flow of DataCommand values. The three overrides hand per-type lambdas for reading, expiry
 * checking, fetching and saving to transformCommands, while the extra getLeadDetails spells that
 * cycle out by hand. Construction starts a coroutine on the app scope that first deletes expired
 * rows and then wipes every source whenever the session reports unavailable. Both clearing helpers
 * run the per-type work concurrently and wait for all of it.
 */
package com.cynerix.data.crmdetails

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.data.common.transformCommands
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmDetailsRepository
import com.cynerix.domain.crmdetails.model.CaseDetails
import com.cynerix.domain.crmdetails.model.LeadDetails
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import com.cynerix.domain.user.SessionSource
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The sources and log are internal, and clearAllData passes this instance to the Clear*DetailsStep
 * classes.
 */
class CrmDetailsRepositoryImpl(
    scope: AppCoroutineScope,
    sessionSource: SessionSource,
    logRepository: LogRepository,
    internal val network: CrmDetailsNetworkSource,
    internal val caseLocalSource: CaseDetailsLocalSource,
    internal val leadLocalSource: LeadDetailsLocalSource,
    internal val opportunityLocalSource: OpportunityDetailsLocalSource,
): CrmDetailsRepository {

    internal val log = logRepository.createLogger("CrmDetailsRepositoryImpl")

    init {
        scope.launch {
            // runCatching keeps a failed cleanup from stopping the coroutine, so the session watch
            // below still starts.
            runCatching { clearExpiredData() }

            // Drop every cached detail once the session is gone
            sessionSource.trackSessionAvailable()
                .filter { isAvailable -> !isAvailable }
                .collect {
                    // Each false value triggers a full wipe, including repeated false values,
                    // since filter does not drop duplicates. Failures are swallowed so later
                    // signals are still handled.
                    runCatching { clearAllData() }
                }
        }
    }

    override suspend fun getOpportunityDetails(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<OpportunityDetails>> {
        log.d { "getOpportunityDetails" }
        // The cache is keyed by id, which is also the id fetched, and the result is saved under
        // contactId with keepCount. Cases and leads work the same way. Details without an update
        // date count as expired.
        return commandsFlow.transformCommands(
            getLocal = { opportunityLocalSource.getOpportunityDetails(id) },
            isLocalExpired = { it.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true },
            fetch = { network.getOpportunityDetails(id) },
            save = { opportunityLocalSource.saveOpportunityDetails(it, contactId, keepCount) },
        )
    }

    override suspend fun getCaseDetails(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<CaseDetails>> {
        log.d { "getCaseDetails" }
        // Staleness works as for opportunities: with a one-hour CACHE_DURATION, a case updated 90
        // minutes ago is before the cutoff, so it counts as expired.
        return commandsFlow.transformCommands(
            getLocal = { caseLocalSource.getCaseDetails(id) },
            isLocalExpired = { it.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true },
            fetch = { network.getCaseDetails(id) },
            save = { caseLocalSource.saveCaseDetails(it, contactId, keepCount) },
        )
    }

    override suspend fun getLeadDetails(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<LeadDetails>> {
        log.d { "getLeadDetails" }
        return commandsFlow.transformCommands(
            getLocal = { leadLocalSource.getLeadDetails(id) },
            isLocalExpired = { it.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true },
            fetch = { network.getLeadDetails(id) },
            save = { leadLocalSource.saveLeadDetails(it, contactId, keepCount) },
        )
    }

    /**
     * Unlike the override, this reads and saves the cache by id but fetches from the network by
     * networkId. It handles each incoming command in turn and emits zero, one or two results per
     * command.
     */
    fun getLeadDetails(
        commands: Flow<DataCommand>,
        id: String,
        networkId: String,
        contactId: String,
        keepCount: Int
    ): Flow<ResourceResult<LeadDetails>> = flow {
        commands.collect { t ->
            try {
                when (t) {
                    is DataCommand.Init -> {
                        val cached = leadLocalSource.getLeadDetails(id)
                        // Cached details without an update date count as stale
                        val refresh =
                            t.refresh || cached == null || (cached.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true)
                        cached?.let {
                            // Only fresh cached details are shown. A fresh copy under a forced
                            // refresh is emitted with isRefreshing true before the network result
                            // follows, and a stale copy is not emitted at all.
                            if (!(it.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true)) {
                                emitDownstream(ResourceResult(data = it, isRefreshing = refresh))
                            }
                        }
                        if (refresh) {
                            // Fetch, save, then emit. If the fetch throws, nothing is saved and
                            // the catch below emits an error result instead.
                            val remote = network.getLeadDetails(networkId)
                            leadLocalSource.saveLeadDetails(remote, contactId, keepCount)
                            emitDownstream(ResourceResult(data = remote, isRefreshing = false))
                        }
                    }
                    is DataCommand.Refresh -> {
                        // Refresh always goes to the network, whatever the cache age.
                        val remote = network.getLeadDetails(networkId)
                        leadLocalSource.saveLeadDetails(remote, contactId, keepCount)
                        emitDownstream(ResourceResult(data = remote, isRefreshing = false))
                    }
                    is DataCommand.Invalidate -> {
                        // Invalidate only re-reads the cache and makes no network call. Nothing is
                        // emitted when the cache is empty.
                        val remote = leadLocalSource.getLeadDetails(id)
                        remote?.let {
                            emitDownstream(ResourceResult(data = remote, isRefreshing = false))
                        }
                    }
                }
            } catch (e: Exception) {
                // Rethrowing cancellation lets collection stop instead of turning cancellation
                // into an error result.
                if (e is CancellationException) {
                    throw e
                }
                // An exception wrapped as DownstreamException is unwrapped and rethrown rather
                // than being reported as a result.
                if (e is DownstreamException) throw e.cause

                // Any other failure becomes a result carrying only the exception, and collection
                // goes on with the next command.
                emit(ResourceResult(exception = e))
            }
        }
    }

    /**
     * Deletes details saved before now minus CACHE_DURATION. The cutoff is computed once and
     * shared, so all three sources delete against the same instant.
     */
    internal suspend fun clearExpiredData() = coroutineScope {
        log.d { "clearExpiredData" }
        val expirationTime = ZonedDateTime.now().minus(CACHE_DURATION)
        // Each deletion runs in its own async. If one throws, coroutineScope cancels the rest and
        // rethrows.
        listOf(
            async { caseLocalSource.deleteCaseDetailsBefore(expirationTime) },
            async { leadLocalSource.deleteLeadDetailsBefore(expirationTime) },
            async {
                opportunityLocalSource.deleteOpportunityDetailsBefore(expirationTime)
            },
        ).awaitAll()
    }

    /**
     * The three steps run concurrently, so no order holds between types. If one throws,
     * coroutineScope cancels the others and rethrows.
     */
    internal suspend fun clearAllData() = coroutineScope {
        log.d { "clearAllData" }
        // Each step receives this repository instance rather than individual sources.
        listOf(
            async { ClearOpportunityDetailsStep(this@CrmDetailsRepositoryImpl).run() },
            async { ClearCaseDetailsStep(this@CrmDetailsRepositoryImpl).run() },
            async { ClearLeadDetailsStep(this@CrmDetailsRepositoryImpl).run() },
        ).awaitAll()
    }
}
