/*
 * Builds an AddActivityUseCase for Koin by resolving its three dependencies from the given scope,
 * and never reads the definition parameters.
 */
package com.cynerix.domain.di

import com.cynerix.domain.crmdetails.usecase.addactivity.AddActivityUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddActivityUseCaseFactory : Function2<Scope, DefinitionParameters, AddActivityUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddActivityUseCase {
        // Each scope.get() takes its type from the named constructor parameter it fills.
        return AddActivityUseCase(
            appDispatchers = scope.get(),
            repository = scope.get(),
            appEventBus = scope.get()
        )
    }
}
