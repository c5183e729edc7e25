/*
 * Drives a paged list of one contact's emails. The first init call builds request parameters from
 * the contact and passes them to GetEmailsUseCase, and later init calls are ignored. observe wraps
 * the use case's page stream in MappedEmailsFlow, which maps each page and calls back into
 * getNextPageIfNeeded after every error-free page. refresh and getNextPageIfNeeded log and then
 * delegate to the use case, and onCleared cancels it.
 */
package com.cynerix.presentation.contactdetails.emails

import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.usecase.data.ResourceData
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.email.Email
import com.cynerix.domain.contact.email.GetEmailsUseCase
import com.cynerix.presentation.common.viewmodel.DataViewModel
import kotlinx.coroutines.flow.Flow

class EmailsViewModel(
    private val getContactEmails: GetEmailsUseCase
) : DataViewModel<Pair<List<Email>?, Boolean>>("EmailsViewModel") {
    private var contact: Contact? = null
    private var isInitialized = false

    fun init(contact: Contact) {
        // Because of this guard, the contact stored below is always the first one passed in, even
        // if a later call passes a different contact.
        if (isInitialized) {
            return
        }
        isInitialized = true

        this.contact = contact
        init()

        // The parameters are the first phone number (or an empty string), every email display
        // name, every non-null request phone number, the service (falling back to G_SUITE when
        // null) and the contact id.
        getContactEmails.init(
            GetEmailsUseCase.Params(
                (contact.phoneNumbers?.firstOrNull()?.number ?: "").secure,
                (contact.emailAddresses?.map { it.displayName } ?: emptyList()).secure,
                (contact.phoneNumbers?.mapNotNull { it.phoneNumberForRequest } ?: emptyList()).secure,
                contact.service ?: IntegrationSource.G_SUITE,
                contact.id
            )
        )
    }

    override fun observe(): Flow<ResourceData<Pair<List<Email>?, Boolean>>> =
        MappedEmailsFlow(getContactEmails.observe(), this)

    fun refresh() {
        val level = LogLevel.Debug
        // The message is logged only outside the production app, and only when Debug is at or
        // above the logger's current level.
        if (!Logger.isProductionApp() && level >= log.logLevel()) {
            log.print(level, null, "refresh")
        }
        getContactEmails.refresh()
    }

    internal fun getNextPageIfNeeded() {
        val level = LogLevel.Debug
        if (!Logger.isProductionApp() && level >= log.logLevel()) {
            log.print(level, null, "getNextPage")
        }

        // The collector calls this after every error-free page, so this check is what stops the
        // chain once the last page is loaded.
        if (getContactEmails.hasNextPage()) {
            getContactEmails.getNextPage()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the use case's work when this view model is discarded.
        getContactEmails.cancel()
    }
}
