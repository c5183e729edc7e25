/*
 * Builds an EditActivityUseCase for Koin from dispatchers, the CRM details repository and the app
 * event bus, each resolved from the scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.crmdetails.usecase.EditActivityUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditActivityUseCaseFactory : Function2<Scope, DefinitionParameters, EditActivityUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditActivityUseCase {
        // The definition parameters are never read here.
        return EditActivityUseCase(
            appDispatchers = scope.get(),
            crmDetailsRepository = scope.get(),
            appEventBus = scope.get()
        )
    }
}
