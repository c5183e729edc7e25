/*
 * Builds SyncIntegrationsUseCase for Koin from the dispatchers, integrations repository and
 * ClearContactsUseCase, each resolved from the calling scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.contact.ClearContactsUseCase
import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.integration.usecase.SyncIntegrationsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * ClearContactsUseCase is itself a use case, so constructing this one also resolves that use
 * case's dependencies through Koin.
 */
internal val syncIntegrationsUseCaseDefinition: (Scope, DefinitionParameters) -> SyncIntegrationsUseCase = { scope, _ ->
    SyncIntegrationsUseCase(
        appDispatchers = scope.get<AppDispatchers>(),
        integrationsRepository = scope.get<IntegrationsRepository>(),
        clearContactsUseCase = scope.get<ClearContactsUseCase>(),
    )
}
