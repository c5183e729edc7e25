/*
 * Looks up the CRM objects linked to a contact. It first picks a premium integration the user is
 * logged into, then asks the contact repository for matching objects from that integration. Params
 * carries the caller's identifiers and filters. getFlow passes the commands flow on to the
 * repository, so later DataCommand values reach the same query. When no such integration exists,
 * an exception is thrown and no flow is returned.
 */
package com.cynerix.domain.contact.crm

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.model.exceptions.IntegrationNotAvailableException
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.common.usecase.data.DataUseCase
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.domain.integration.usecase.AvailableIntegrationsUseCase
import kotlinx.coroutines.flow.Flow

/**
 * Runs through DataUseCase on the given dispatchers; each result arrives as a ResourceResult
 * wrapping a list of CrmObject.
 */
class GetCrmsUseCase(
    private val contactRepository: ContactRepository,
    private val getAvailableIntegrationsUseCase: AvailableIntegrationsUseCase,
    appDispatchers: AppDispatchers
) : DataUseCase<GetCrmsUseCase.Params, List<CrmObject>>(appDispatchers) {

    /**
     * Contact identifiers and filters for one lookup, with the mdn and the email and phone filters
     * held in secure wrappers.
     */
    data class Params(
        val mdn: SecureString,
        val filtersEmails: SecureList<String>,
        val filterPhoneNumbers: SecureList<String>,
        val source: IntegrationSource,
        val contactId: String
    )

    /**
     * The integration is resolved when this method is called, before any flow is collected, so a
     * missing integration fails the call itself rather than the returned flow.
     */
    override suspend fun getFlow(
        params: Params,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<List<CrmObject>>> {
        // Objects are fetched from the first premium integration with an active login
        val premiumCrmIntegration = getAvailableIntegrationsUseCase.invokeLogic(
            AvailableIntegrationsUseCase.Params()
        ).firstOrNull { it.isPremium && it.login }
            ?: throw IntegrationNotAvailableException("No premium integrations available")

        /**
         * Empty phone numbers are dropped before the query, while emails pass through unfiltered.
         * At most 50 results are kept for the contact.
         */
        return contactRepository.getCrmObjects(
            mdn = params.mdn,
            emails = params.filtersEmails,
            phoneNumbers = params.filterPhoneNumbers.filter { it.isNotEmpty() }.secure,
            integrationSource = premiumCrmIntegration.toIntegrationSource(),
            contactId = params.contactId,
            keepCount = 50,
            commandsFlow = commandsFlow
        )
    }
}
