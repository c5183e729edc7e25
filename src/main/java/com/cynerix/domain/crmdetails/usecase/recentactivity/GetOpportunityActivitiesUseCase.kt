/*
 * Streams an opportunity's CRM activities from the repository and hands GetCrmActivitiesUseCase
 * each result with its activities reordered newest first, through the getFlow override.
 */
package com.cynerix.domain.crmdetails.usecase.recentactivity

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.model.CrmActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetOpportunityActivitiesUseCase(
    private val repository: CrmActivitiesRepository,
    appDispatchers: AppDispatchers
) : GetCrmActivitiesUseCase(appDispatchers) {

    /**
     * The repository gets params.id, params.contactId, commandsFlow and keepCount 50. Only the
     * data list is replaced by a copy sorted on descending activityDate, and other result fields
     * pass through unchanged. A null list passes through as null.
     */
    override suspend fun getFlow(
        params: Params,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<List<CrmActivity>>> =
        repository.getOpportunityActivities(
            id = params.id,
            contactId = params.contactId,
            keepCount = 50,
            commandsFlow = commandsFlow
        ).map { result ->
            result.copy(data = result.data?.sortedByDescending { it.activityDate })
        }
}
