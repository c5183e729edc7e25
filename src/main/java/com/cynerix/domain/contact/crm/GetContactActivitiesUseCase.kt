package com.cynerix.domain.contact.crm

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.common.usecase.data.DataUseCase
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.model.CrmActivity
import kotlinx.coroutines.flow.Flow

/**
 * A use case for retrieving CRM activities for a specific contact.
 *
 * @property crmDetailsRepository The repository for accessing CRM activity data.
 * @param appDispatchers The dispatchers for running coroutines.
 */
class GetContactActivitiesUseCase(
    private val crmDetailsRepository: CrmActivitiesRepository,
    appDispatchers: AppDispatchers,
) : DataUseCase<GetContactActivitiesUseCase.Params, List<CrmActivity>>(appDispatchers) {
    /**
     * Repository results are returned unchanged, with no mapping or filtering.
     */
    override suspend fun getFlow(
        params: Params,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CrmActivity>>> {
        // Requests at most 50 activities. The commandsFlow argument is positional, so it must stay
        // fifth after the named arguments or the call no longer compiles.
        return crmDetailsRepository
            .getContactCrmActivities(
                contactId = params.contactId,
                emails = params.emails,
                phoneNumbers = params.phoneNumbers,
                keepCount = 50,
                commandsFlow,
            )
    }

    /**
     * Represents the parameters for fetching CRM activities for a contact.
     *
     * @property contactId The unique identifier of the contact.
     * @property emails The list of email addresses associated with the contact.
     * @property phoneNumbers The list of phone numbers associated with the contact.
     */
    data class Params(val contactId: SecureString, val emails: SecureList<String>, val phoneNumbers: SecureList<String>)
}
