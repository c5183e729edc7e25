/*
 * Builds the SyncUseCase by resolving seven collaborators from the Koin scope, among them the
 * integrations sync use case, the contacts sync manager and the session source.
 */
package com.cynerix.domain.di

import com.cynerix.domain.sync.SyncUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncUseCaseFactory : Function2<Scope, DefinitionParameters, SyncUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SyncUseCase {
        // The contacts sync manager is whatever ContactsSyncManager definition the scope holds,
        // and the parameters are ignored.
        return SyncUseCase(
            appDispatchers = scope.get(),
            syncIntegrationsUseCase = scope.get(),
            contactsSyncManager = scope.get(),
            syncManager = scope.get(),
            sessionSource = scope.get(),
            appEventBus = scope.get(),
            syncSource = scope.get(),
        )
    }
}
