/*
 * Produces an AuthUrlUseCase by pulling the integrations repository and dispatchers out of the
 * Koin scope, and ignores parameters passed at lookup.
 */
package com.cynerix.domain.di

import com.cynerix.domain.integration.usecase.AuthUrlUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthUrlUseCaseFactory : Function2<Scope, DefinitionParameters, AuthUrlUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthUrlUseCase {
        return AuthUrlUseCase(
            integrationsRepository = scope.get(),
            appDispatchers = scope.get()
        )
    }
}
