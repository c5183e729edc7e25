/*
 * Builds GetCrmsUseCase for Koin, combining the contact repository, the dispatchers and
 * AvailableIntegrationsUseCase, a use case resolved from the same scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.crm.GetCrmsUseCase
import com.cynerix.domain.integration.usecase.AvailableIntegrationsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * AvailableIntegrationsUseCase needs its own Koin definition, or resolving this one fails.
 */
internal val getCrmsUseCaseDefinition: (Scope, DefinitionParameters) -> GetCrmsUseCase = { scope, _ ->
    GetCrmsUseCase(
        contactRepository = scope.get<ContactRepository>(),
        getAvailableIntegrationsUseCase = scope.get<AvailableIntegrationsUseCase>(),
        appDispatchers = scope.get<AppDispatchers>()
    )
}
