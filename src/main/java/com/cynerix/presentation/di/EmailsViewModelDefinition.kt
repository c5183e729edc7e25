package com.cynerix.presentation.di

import com.cynerix.common.contactDetailsScope
import com.cynerix.presentation.contactdetails.emails.EmailsViewModel
import org.koin.core.definition.Definition

// The use case comes from the contact-details scope of the given contact.
internal val EmailsViewModelDefinition: Definition<EmailsViewModel> = { (contactId: String) ->
    EmailsViewModel(
        getContactEmails = getKoin().getOrCreateScope(contactId, contactDetailsScope()).get()
    )
}
