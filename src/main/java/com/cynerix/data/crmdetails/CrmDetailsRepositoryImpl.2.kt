package com.cynerix.data.crmdetails

import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmDetailsRepository
import com.cynerix.domain.crmdetails.model.CaseDetails
import com.cynerix.domain.crmdetails.model.LeadDetails
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import com.cynerix.domain.user.SessionSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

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
        // Launched on the app scope, so construction returns at once and never waits for any
        // cleanup.
        scope.launch {
            // Failures are swallowed so the session watch below still starts, which happens only
            // after this clear finishes.
            runCatching { clearExpiredData() }

            // Drop every cached detail once the session is gone
            sessionSource.trackSessionAvailable()
                .filter { isAvailable -> !isAvailable }
                .collect {
                    // Caught so one failed clear does not end the collection, and later session
                    // losses still clear.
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
        // The cache is keyed by id but the fetch uses contactId and keepCount, and the result is
        // saved under id. Cases and leads work the same way.
        return getDataWithCaching(
            commandsFlow,
            { opportunityLocalSource.getOpportunityDetails(id) },
            { opportunityLocalSource.saveOpportunityDetails(id, it) },
            { network.getOpportunityDetails(contactId, keepCount) },
        )
    }

    override suspend fun getCaseDetails(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<CaseDetails>> {
        log.d { "getCaseDetails" }
        return getDataWithCaching(
            commandsFlow,
            { caseLocalSource.getCaseDetails(id) },
            { caseLocalSource.saveCaseDetails(id, it) },
            { network.getCaseDetails(contactId, keepCount) },
        )
    }

    override suspend fun getLeadDetails(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<LeadDetails>> {
        log.d { "getLeadDetails" }
        return getDataWithCaching(
            commandsFlow,
            { leadLocalSource.getLeadDetails(id) },
            { leadLocalSource.saveLeadDetails(id, it) },
            { network.getLeadDetails(contactId, keepCount) },
        )
    }

    /**
     * The three steps run concurrently. If one throws, coroutineScope cancels the others and
     * rethrows.
     */
    internal suspend fun clearExpiredData() = coroutineScope {
        listOf(
            async { ClearOpportunityDetailsStep(this@CrmDetailsRepositoryImpl).run() },
            async { ClearCaseDetailsStep(this@CrmDetailsRepositoryImpl).run() },
            async { ClearLeadDetailsStep(this@CrmDetailsRepositoryImpl).run() },
        ).awaitAll()
    }

    /**
     * The clears run in parallel, so no order holds between types, and the first failure cancels
     * the rest.
     */
    internal suspend fun clearAllData() = coroutineScope {
        listOf(
            async { caseLocalSource.clearCaseDetails() },
            async { leadLocalSource.clearLeadDetails() },
            async { opportunityLocalSource.clearOpportunityDetails() },
        ).awaitAll()
    }

}
