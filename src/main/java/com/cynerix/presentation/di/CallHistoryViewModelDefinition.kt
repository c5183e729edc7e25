package com.cynerix.presentation.di

import com.cynerix.domain.callhistory.HideCallUseCase
import com.cynerix.domain.callhistory.ObserveCallHistoryUseCase
import com.cynerix.domain.callhistory.UpdateCallUseCase
import com.cynerix.domain.callhistory.search.SearchContactsUseCase
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.FindContactsByMdnUseCase
import com.cynerix.domain.contact.contact.sync.ContactsSyncStateProvider
import com.cynerix.domain.integration.usecase.LocalIntegrationsUseCase
import com.cynerix.presentation.callhistory.CallHistoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Parameters are ignored; all eight collaborators come from the scope. The constructor names
 * differ from the resolved types (historyUseCase, integrationsUseCase), so named arguments keep them
 * from being swapped.
 */
val CallHistoryViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    CallHistoryViewModel(
        integrationsUseCase = scope.get<LocalIntegrationsUseCase>(),
        historyUseCase = scope.get<ObserveCallHistoryUseCase>(),
        hideCallUseCase = scope.get<HideCallUseCase>(),
        searchContactsUseCase = scope.get<SearchContactsUseCase>(),
        contactsSyncStateProvider = scope.get<ContactsSyncStateProvider>(),
        findContactsByMdnUseCase = scope.get<FindContactsByMdnUseCase>(),
        updateCallUseCase = scope.get<UpdateCallUseCase>(),
        contactRepository = scope.get<ContactRepository>(),
    )
}
