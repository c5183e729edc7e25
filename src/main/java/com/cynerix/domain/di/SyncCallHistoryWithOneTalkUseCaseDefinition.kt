/*
 * Koin definition that ignores its parameters and builds SyncCallHistoryWithOneTalkUseCase,
 * resolving each of its four constructor arguments by type from the requesting scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.callhistory.SyncCallHistoryWithOneTalkUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SyncCallHistoryWithOneTalkUseCaseDefinition = {
    scope: Scope, _: DefinitionParameters ->  SyncCallHistoryWithOneTalkUseCase(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
