package com.cynerix.domain.di

import com.cynerix.domain.callhistory.UpdateCallUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A Koin definition lambda responsible for creating the [UpdateCallUseCase].
 *
 * This lambda instructs Koin on how to instantiate
 * the [UpdateCallUseCase] class. It resolves its required dependencies from the Koin container.
 */
val UpdateCallUseCaseDefinition = {
        scope: Scope, _: DefinitionParameters ->  UpdateCallUseCase(
        scope.get(),
        scope.get()
    )
}
