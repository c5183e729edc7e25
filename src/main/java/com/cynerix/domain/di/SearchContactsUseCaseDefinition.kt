package com.cynerix.domain.di

import com.cynerix.domain.callhistory.search.SearchContactsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A Koin definition lambda for creating the [SearchContactsUseCase].
 *
 * This lambda instructs Koin on how to instantiate the
 * `SearchContactsUseCase`. It resolves its dependencies from the Koin container and
 * injects them into the constructor.
 */
val SearchContactsUseCaseDefinition = {
        scope: Scope, _: DefinitionParameters -> SearchContactsUseCase(
        scope.get(),
        scope.get(),
    )
}
