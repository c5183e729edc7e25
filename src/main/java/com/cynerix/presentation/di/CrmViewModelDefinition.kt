package com.cynerix.presentation.di

import com.cynerix.common.contactDetailsScope
import com.cynerix.presentation.contactdetails.crm.CrmViewModel
import org.koin.core.definition.Definition

// The use cases come from the contact-details scope of the given contact; the event bus from the root scope.
internal val CrmViewModelDefinition: Definition<CrmViewModel> = { (contactId: String) ->
    CrmViewModel(
        getCrmsUseCase = getKoin().getOrCreateScope(contactId, contactDetailsScope()).get(),
        getCrmContactUseCase = getKoin().getOrCreateScope(contactId, contactDetailsScope()).get(),
        getActivitiesUseCase = getKoin().getOrCreateScope(contactId, contactDetailsScope()).get(),
        appEventBus = get(),
    )
}
