package com.cynerix.domain.di

import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.auth.usecase.RefreshTokenUseCase
import com.cynerix.domain.common.dispatcher.AppDispatchers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A Koin definition lambda for creating the [RefreshTokenUseCase].
 *
 * This lambda instructs Koin on how to instantiate the
 * [RefreshTokenUseCase]. It resolves the required dependencies ([AuthRepository] and
 * [AppDispatchers]) from the Koin container.
 */
val RefreshTokenUseCaseDefinition = {
        scope: Scope, _: DefinitionParameters -> RefreshTokenUseCase(
        scope.get(),
        scope.get()
    )
}
