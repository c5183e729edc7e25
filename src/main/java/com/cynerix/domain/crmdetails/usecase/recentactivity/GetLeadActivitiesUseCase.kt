/*
 * Streams a lead's CRM activities from the repository and reorders each emitted result so the
 * newest activity comes first, supplying GetCrmActivitiesUseCase through its getFlow override.
 */
package com.cynerix.domain.crmdetails.usecase.recentactivity

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.model.CrmActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetLeadActivitiesUseCase(
    private val repository: CrmActivitiesRepository,
    appDispatchers: AppDispatchers
) : GetCrmActivitiesUseCase(appDispatchers) {

    /**
     * Passes id, contactId and commandsFlow to the repository with keepCount 50. Each emission's
     * data is sorted by descending activityDate, so dates 1, 3, 2 become 3, 2, 1; ties keep
     * repository order and null data stays null.
     */
    override suspend fun getFlow(
        params: Params,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<List<CrmActivity>>> =
        repository.getLeadActivities(
            id = params.id,
            contactId = params.contactId,
            keepCount = 50,
            commandsFlow = commandsFlow
        ).map { result ->
            result.copy(data = result.data?.sortedByDescending { it.activityDate })
        }
}
