/*
 * Creates a DebugOptionsViewModel from two scope-resolved dependencies plus a Boolean that the
 * caller must pass when injecting it.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.debugoptions.DebugOptionsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * DebugOptionsViewModel DI 정의
 * - 첫 번째 파라미터(Boolean)를 ViewModel에 전달
 */
internal object DebugOptionsViewModelDefinition : (Scope, DefinitionParameters) -> DebugOptionsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): DebugOptionsViewModel {
        // shouldLogout is read from index 0 as a Boolean, and resolution fails if no parameter is
        // there.
        return DebugOptionsViewModel(
            appUrlProvider = scope.get(),
            authRepository = scope.get(),
            shouldLogout = params.elementAt(0, Boolean::class)
        )
    }
}
