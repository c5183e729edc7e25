/*
 * Supplies Koin with an AvailableIntegrationsUseCase, resolving its integrations repository and
 * dispatchers from the scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.integration.usecase.AvailableIntegrationsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AvailableIntegrationsUseCaseFactory : Function2<Scope, DefinitionParameters, AvailableIntegrationsUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AvailableIntegrationsUseCase {
        // Named arguments bind each resolved value to its constructor parameter whatever the
        // declaration order, and parameters stays unread.
        return AvailableIntegrationsUseCase(
            integrationsRepository = scope.get(),
            appDispatchers = scope.get()
        )
    }
}
