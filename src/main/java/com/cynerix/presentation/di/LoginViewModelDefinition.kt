package com.cynerix.presentation.di

import com.cynerix.presentation.auth.login.LoginViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * LoginViewModel DI 정의
 * - 첫 번째 파라미터(Boolean)를 fromSplash으로 전달
 */
internal object LoginViewModelDefinition : (Scope, DefinitionParameters) -> LoginViewModel {
    /**
     * fromSplash comes from the first parameter, which must be a Boolean. Everything else, including
     * the phone number formatter, is resolved from the scope.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): LoginViewModel {
        return LoginViewModel(
            loginUseCase = scope.get(),
            sessionSource = scope.get(),
            phoneNumberProvider = scope.get(),
            phoneNumberFormatter = scope.get(),
            fromSplash = params.elementAt(0, Boolean::class),
            oneTalkStateUseCase = scope.get()
        )
    }
}
