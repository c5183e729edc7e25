/*
 * Fetches one case's details as a flow of ResourceResult<CrmDetails>, passing both Params ids and
 * the caller's command flow to the repository.
 */
package com.cynerix.domain.crmdetails.usecase.generalinfo

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmDetails
import com.cynerix.domain.crmdetails.CrmDetailsRepository
import kotlinx.coroutines.flow.Flow

class GetCaseDetailsUseCase(
    private val repository: CrmDetailsRepository,
    appDispatchers: AppDispatchers
) : GetCrmDetailsUseCase(appDispatchers) {

    override suspend fun getFlow(params: Params, commandsFlow: Flow<DataCommand>): Flow<ResourceResult<CrmDetails>> {
        // No map step follows, unlike GetCaseActivitiesUseCase, so each emission reaches the
        // caller exactly as the repository produces it.
        return repository.getCaseDetails(params.id, params.contactId, 50, commandsFlow)
    }

}
