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
 * differ from the resolved types (callHistorySearch, stateProvider), so named arguments keep them
 * from being swapped.
 */
val CallHistoryViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    CallHistoryViewModel(
        localIntegrationsUseCase = scope.get<LocalIntegrationsUseCase>(),
        observeCallHistoryUseCase = scope.get<ObserveCallHistoryUseCase>(),
        hideCallUseCase = scope.get<HideCallUseCase>(),
        callHistorySearch = scope.get<SearchContactsUseCase>(),
        stateProvider = scope.get<ContactsSyncStateProvider>(),
        findContactsByMdnUseCase = scope.get<FindContactsByMdnUseCase>(),
        updateCallUseCase = scope.get<UpdateCallUseCase>(),
        contactRepository = scope.get<ContactRepository>(),
    )
}
