/*
 * Creates an ObserveActivityUseCase whose only dependency, the CRM details repository, is resolved
 * from the Koin scope, and ignores the lookup parameters.
 */
package com.cynerix.domain.di

import com.cynerix.domain.crmdetails.usecase.ObserveActivityUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ObserveActivityUseCaseFactory : Function2<Scope, DefinitionParameters, ObserveActivityUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ObserveActivityUseCase {
        return ObserveActivityUseCase(
            crmDetailsRepository = scope.get()
        )
    }
}
