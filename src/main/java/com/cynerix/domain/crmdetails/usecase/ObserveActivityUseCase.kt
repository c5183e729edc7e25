/*
 * Exposes the repository's stream of one CRM activity, looked up by remote id, passing the call
 * straight through unchanged.
 */
package com.cynerix.domain.crmdetails.usecase

import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.model.CrmActivity
import kotlinx.coroutines.flow.Flow

class ObserveActivityUseCase(
    val crmDetailsRepository: CrmActivitiesRepository
) {

    fun observeActivity(remoteId: String): Flow<CrmActivity> =
        crmDetailsRepository.observeActivity(remoteId)
}
