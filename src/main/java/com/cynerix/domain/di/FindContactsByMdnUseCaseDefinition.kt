package com.cynerix.domain.di

import com.cynerix.domain.contact.contact.FindContactsByMdnUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A Koin definition block responsible for creating the [FindContactsByMdnUseCase].
 *
 * This lambda tells Koin how to instantiate the
 * [FindContactsByMdnUseCase]. It resolves its dependencies from the Koin container.
 */
val FindContactsByMdnUseCaseDefinition  = {
        scope: Scope, _: DefinitionParameters -> FindContactsByMdnUseCase(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
