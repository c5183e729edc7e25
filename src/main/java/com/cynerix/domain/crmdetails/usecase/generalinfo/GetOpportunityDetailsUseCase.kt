/*
 * Fetches one opportunity's details as a flow of ResourceResult<CrmDetails>, handing both Params
 * ids and the command flow to the repository.
 */
package com.cynerix.domain.crmdetails.usecase.generalinfo

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmDetails
import com.cynerix.domain.crmdetails.CrmDetailsRepository
import kotlinx.coroutines.flow.Flow

class GetOpportunityDetailsUseCase(
    private val repository: CrmDetailsRepository,
    appDispatchers: AppDispatchers
) : GetCrmDetailsUseCase(appDispatchers) {

    override suspend fun getFlow(params: Params, commandsFlow: Flow<DataCommand>): Flow<ResourceResult<CrmDetails>> {
        // Only the repository method differs from the case and lead variants; the argument order
        // and the fixed 50 are the same.
        return repository.getOpportunityDetails(params.id, params.contactId, 50, commandsFlow)
    }

}
