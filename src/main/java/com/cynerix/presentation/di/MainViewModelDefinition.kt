/*
 * Builds a MainViewModel from four scope-resolved dependencies: sessionSource,
 * refreshTokenUseCase, authRepository and oneTalkStateUseCase.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.main.MainViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * MainViewModel DI 정의
 */
internal object MainViewModelDefinition : (Scope, DefinitionParameters) -> MainViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MainViewModel {
        // The definition parameters are ignored, and every argument comes from the scope.
        return MainViewModel(
            sessionSource = scope.get(),
            refreshTokenUseCase = scope.get(),
            authRepository = scope.get(),
            oneTalkStateUseCase = scope.get()
        )
    }
}
