package com.cynerix.domain.di

import com.cynerix.domain.callhistory.FindCallByMdnUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A Koin definition block for creating the [FindCallByMdnUseCase].
 *
 * This lambda instructs Koin on how to instantiate
 * the `FindCallByMdnUseCase`. It resolves its required dependencies (`CallHistoryRepository` and
 * `AppDispatchers`) from the Koin container and injects them into the constructor.
 */
val FindCallByMdnUseCaseDefinition = {
        scope: Scope, _: DefinitionParameters -> FindCallByMdnUseCase(
        scope.get(),
        scope.get(),
    )
}
