/*
 * Builds a paged flow of a contact's emails from the first available integration that is both
 * basic and logged in. G Suite results come back as email threads, and other sources return
 * individual emails collapsed to one per thread. getFlow stores the chosen integration source, and
 * needToLoadMore reads it, so getFlow must run first.
 */
package com.cynerix.domain.contact.email

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.model.exceptions.IntegrationNotAvailableException
import com.cynerix.domain.common.usecase.paging.PagingCommand
import com.cynerix.domain.common.usecase.paging.PagingStateFlowUseCase
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.domain.integration.repository.IntegrationsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetEmailsUseCase(
    private val contactRepository: ContactRepository,
    private val integrationRepository: IntegrationsRepository,
    appDispatchers: AppDispatchers,
) : PagingStateFlowUseCase<GetEmailsUseCase.Params, Email>(appDispatchers) {

    companion object {
        private const val PAGE_SIZE = 5
        private const val OFFICE_PAGE_SIZE = 50

        /**
         * Cap used by needToLoadMore: further pages stop being requested once 20 or more emails
         * are held.
         */
        private const val MAX_ALLOWED_EMAIL_COUNT = 20
    }

    /**
     * Assigned in getFlow; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var integrationSource: IntegrationSource

    override suspend fun getFlow(
        params: Params,
        commands: Flow<PagingCommand>
    ): Flow<PagingResult<Email>> {
        // The first integration in list order that matches wins; if none matches, the flow is
        // never built and the exception propagates.
        val currentIntegration = integrationRepository.getAvailableIntegrations()
            .firstOrNull { it.isBasic && it.login }
            ?: throw IntegrationNotAvailableException("No basic integrations available")
        integrationSource = currentIntegration.toIntegrationSource()

        // Keyed on params.source rather than on the integration found above; for example,
        // OFFICE_365 gives 50 per page and any other source gives 5.
        val pageSize = when (params.source) {
            IntegrationSource.OFFICE_365 -> OFFICE_PAGE_SIZE
            else -> PAGE_SIZE
        }

        // Blank phone strings are dropped so they do not reach the repository as filters.
        val filterPhones = params.filterPhones
            .filter { it.isNotEmpty() }
            .secure

        // Only the non-G-Suite branch deduplicates each page; a null page passes through
        // unchanged.
        return when (integrationSource) {
            IntegrationSource.G_SUITE -> contactRepository.getEmailThreads(
                mdn = params.mdn,
                emails = params.filterEmails,
                phoneNumbers = filterPhones,
                integrationSource = integrationSource,
                pageSize = pageSize,
                contactId = params.contactId,
                keepCount = OFFICE_PAGE_SIZE,
                commandsFlow = commands,
            )
            else -> contactRepository.getEmails(
                mdn = params.mdn,
                emails = params.filterEmails,
                phoneNumbers = filterPhones,
                integrationSource = integrationSource,
                pageSize = pageSize,
                contactId = params.contactId,
                keepCount = OFFICE_PAGE_SIZE,
                commandsFlow = commands,
            )
                .map { page -> page.copy(page = page.page?.let { it.copy(data = it.data.getUniqueByThread()) }) }
        }
    }

    override fun needToLoadMore(
        allData: List<Email>,
        newPage: List<Email>
    ): Boolean {
        // For example, 15 held with a 5-item new page gives true; 20 held, an Office 365 source or
        // an empty page gives false.
        return allData.size < MAX_ALLOWED_EMAIL_COUNT && integrationSource != IntegrationSource.OFFICE_365 && newPage.isNotEmpty()
    }

    /**
     * Keeps the first email seen for each threadId, preserving order.
     */
    fun List<Email>.getUniqueByThread(): List<Email> =
        distinctBy { it.threadId }

    data class Params(
        val mdn: SecureString,
        val filterEmails: SecureList<String>,
        val filterPhones: SecureList<String>,
        val source: IntegrationSource,
        val contactId: String,
    )
}
