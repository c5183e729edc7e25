/*
 * Builds an AppActivityLifecycleCallback by resolving all five of its collaborators from the Koin
 * scope, and ignores the definition parameters.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.common.AppActivityLifecycleCallback

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * AppActivityLifecycleCallback DI 정의
 */
internal object AppActivityLifecycleCallbackDefinition : (Scope, DefinitionParameters) -> AppActivityLifecycleCallback {
    /**
     * Each scope.get() takes its type from the named constructor argument, so each of those types
     * needs a binding or creation fails.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): AppActivityLifecycleCallback {
        return AppActivityLifecycleCallback(
            networkStateProvider = scope.get(),
            oneTalkInfoProvider = scope.get(),
            appDispatchers = scope.get(),
            appCoroutineScope = scope.get(),
            syncCallHistoryWithOneTalkUseCase = scope.get()
        )
    }
}
