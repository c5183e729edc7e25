/*
 * Declares how lead, opportunity and case details are loaded. Each getter is a suspend call that
 * takes the record id, a contactId, keepCount and a commands Flow. It returns a Flow of
 * ResourceResult wrapping the matching details model, the same pattern the activities repository
 * uses for lists.
 */
package com.cynerix.domain.crmdetails

import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.model.CaseDetails
import com.cynerix.domain.crmdetails.model.LeadDetails
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import kotlinx.coroutines.flow.Flow

interface CrmDetailsRepository : Repository {

    suspend fun getLeadDetails(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<LeadDetails>>

    suspend fun getOpportunityDetails(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<OpportunityDetails>>

    suspend fun getCaseDetails(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<CaseDetails>>
}
