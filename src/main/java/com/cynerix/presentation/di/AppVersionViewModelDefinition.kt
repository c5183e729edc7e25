/*
 * Creates an AppVersionViewModel whose only dependency, appVersionUseCase, is resolved from the
 * Koin scope.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.common.AppVersionViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * AppVersionViewModel DI 정의
 */
internal object AppVersionViewModelDefinition : (Scope, DefinitionParameters) -> AppVersionViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): AppVersionViewModel {
        // Parameters passed at injection time are never read.
        return AppVersionViewModel(appVersionUseCase = scope.get())
    }
}
