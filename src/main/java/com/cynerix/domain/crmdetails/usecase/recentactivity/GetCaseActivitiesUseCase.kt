/*
 * Fetches a case's activities and re-sorts each emitted list in descending activityDate order,
 * leaving the rest of each ResourceResult unchanged.
 */
package com.cynerix.domain.crmdetails.usecase.recentactivity

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.model.CrmActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetCaseActivitiesUseCase(
    private val repository: CrmActivitiesRepository,
    appDispatchers: AppDispatchers
) : GetCrmActivitiesUseCase(appDispatchers) {

    override suspend fun getFlow(params: Params, commandsFlow: Flow<DataCommand>): Flow<ResourceResult<List<CrmActivity>>> {
        return repository.getCaseActivities(params.id, params.contactId, 50, commandsFlow)
            .map { resourceResult -> resourceResult.copy(data = resourceResult.data?.sortedByDescending { activity -> activity.activityDate }) }
    }

}
