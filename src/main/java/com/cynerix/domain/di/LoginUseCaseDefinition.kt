/*
 * Builds LoginUseCase for Koin from a validator, phone number formatter, auth repository and
 * dispatchers resolved in the calling scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.auth.usecase.LoginUseCase
import com.cynerix.domain.auth.utils.AuthValidator
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Dependencies are looked up only when this lambda runs, not when it is declared.
 */
internal val loginUseCaseDefinition: (Scope, DefinitionParameters) -> LoginUseCase = { scope, _ ->
    LoginUseCase(
        validator = scope.get<AuthValidator>(),
        phoneNumberFormatter = scope.get<PhoneNumberFormatter>(),
        authRepository = scope.get<AuthRepository>(),
        appDispatchers = scope.get<AppDispatchers>(),
    )
}
