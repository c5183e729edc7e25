/*
 * Koin definition that ignores its parameters and builds DeleteCallUseCase from two dependencies
 * resolved by type from the scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.callhistory.DeleteCallUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeleteCallUseCaseDefinition = {
        scope: Scope, _: DefinitionParameters -> DeleteCallUseCase(
        scope.get(),
        scope.get()
    )
}
