/*
 * Bundles a command flow, the repository, local and remote ids, a contact id and keepCount, so
 * that invoking it runs an OpportunityDetailsCollector that reads these fields.
 */
package com.cynerix.data.crmdetails

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OpportunityDetailsCachingLambda(
    val flow: Flow<DataCommand>,
    val repository: CrmDetailsRepositoryImpl,
    val localId: String,
    val remoteId: String,
    val contactId: String,
    val keepCount: Int,
) {
    @OptIn(InternalCoroutinesApi::class)
    suspend operator fun invoke(downstream: FlowCollector<ResourceResult<OpportunityDetails>>) {
        // A fresh collector is built on each invocation, and the call suspends until the command
        // flow completes or throws.
        flow.collect(OpportunityDetailsCollector(this, downstream))
    }
}
