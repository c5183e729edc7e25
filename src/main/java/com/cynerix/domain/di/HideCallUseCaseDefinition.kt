package com.cynerix.domain.di

import com.cynerix.domain.callhistory.HideCallUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A Koin definition lambda for creating the [HideCallUseCase].
 *
 * Koin uses this lambda to instantiate the `HideCallUseCase`. It
 * resolves the required dependencies from the Koin container to construct the use case.
 */
val HideCallUseCaseDefinition = {
        scope: Scope, _: DefinitionParameters -> HideCallUseCase(
        scope.get(),
        scope.get(),
    )

}
