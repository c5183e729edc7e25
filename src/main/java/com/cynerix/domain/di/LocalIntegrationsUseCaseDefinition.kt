/*
 * Builds LocalIntegrationsUseCase for Koin from the integrations repository alone.
 */
package com.cynerix.domain.di

import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.integration.usecase.LocalIntegrationsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Unlike the other definitions here, no dispatchers are passed.
 */
internal val localIntegrationsUseCaseDefinition: (Scope, DefinitionParameters) -> LocalIntegrationsUseCase = { scope, _ ->
    LocalIntegrationsUseCase(repository = scope.get<IntegrationsRepository>())
}
