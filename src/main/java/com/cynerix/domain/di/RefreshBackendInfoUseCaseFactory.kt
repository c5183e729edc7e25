/*
 * Supplies a RefreshBackendInfoUseCase built from a repository and dispatchers resolved from the
 * Koin scope, and does not use the definition parameters.
 */
package com.cynerix.domain.di

import com.cynerix.domain.backendinfo.RefreshBackendInfoUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RefreshBackendInfoUseCaseFactory : Function2<Scope, DefinitionParameters, RefreshBackendInfoUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RefreshBackendInfoUseCase {
        return RefreshBackendInfoUseCase(
            repository = scope.get(),
            appDispatchers = scope.get()
        )
    }
}
