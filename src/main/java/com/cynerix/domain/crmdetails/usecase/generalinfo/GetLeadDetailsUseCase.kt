/*
 * Fetches one lead's details as a flow of ResourceResult<CrmDetails>, passing both Params ids and
 * the caller's command flow to the repository unchanged.
 */
package com.cynerix.domain.crmdetails.usecase.generalinfo

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmDetails
import com.cynerix.domain.crmdetails.CrmDetailsRepository
import kotlinx.coroutines.flow.Flow

class GetLeadDetailsUseCase(
    private val repository: CrmDetailsRepository,
    appDispatchers: AppDispatchers
) : GetCrmDetailsUseCase(appDispatchers) {

    override suspend fun getFlow(params: Params, commandsFlow: Flow<DataCommand>): Flow<ResourceResult<CrmDetails>> {
        // The fixed 50 does not come from Params, so every caller gets the same value here.
        return repository.getLeadDetails(params.id, params.contactId, 50, commandsFlow)
    }

}
