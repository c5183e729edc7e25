/*
 * Gives Koin a lambda that builds FindIntegrationUseCase from the integrations repository and
 * dispatchers resolved in the calling scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.integration.usecase.FindIntegrationUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition parameters are ignored, so both dependencies come only from the scope.
 */
internal val findIntegrationUseCaseDefinition: (Scope, DefinitionParameters) -> FindIntegrationUseCase = { scope, _ ->
    FindIntegrationUseCase(
        integrationsRepository = scope.get<IntegrationsRepository>(),
        appDispatchers = scope.get<AppDispatchers>(),
    )
}
