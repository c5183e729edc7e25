/*
 * Koin definition that builds ContactDetailsViewModel for one contact, whose id must be passed as
 * a parameter when the view model is resolved.
 */
package com.cynerix.presentation.di

import com.cynerix.common.contactDetailsScope
import com.cynerix.common.getScope
import com.cynerix.domain.contact.contact.ObserveContactUseCase
import com.cynerix.domain.integration.usecase.LocalIntegrationsUseCase
import com.cynerix.presentation.contactdetails.ContactDetailsViewModel
import org.koin.core.definition.Definition

/**
 * The contact id goes to the view model and also selects the contact-details scope passed in; both
 * use cases come from the resolving scope.
 */
internal val ContactDetailsViewModelDefinition: Definition<ContactDetailsViewModel> = { (contactId: String) ->
    ContactDetailsViewModel(
        contactId,
        get<LocalIntegrationsUseCase>(),
        get<ObserveContactUseCase>(),
        getScope(contactDetailsScope(), contactId)
    )
}
