/*
 * Assembles a ContactsSyncViewModel from three scope-resolved collaborators: the sync manager, the
 * sync state provider and the network state provider.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.common.ContactsSyncViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * ContactsSyncViewModel DI 정의
 */
internal object ContactsSyncViewModelDefinition : (Scope, DefinitionParameters) -> ContactsSyncViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ContactsSyncViewModel {
        // Definition parameters are not read, so any values passed here have no effect.
        return ContactsSyncViewModel(
            contactsSyncManager = scope.get(),
            contactsSyncStateProvider = scope.get(),
            networkStateProvider = scope.get()
        )
    }
}
