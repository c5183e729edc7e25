/*
 * Wires the contacts sync manager: invoke builds the ContactsSyncManagerImpl implementation but
 * returns it typed as the ContactsSyncManager interface, so callers see only the interface.
 */
package com.cynerix.domain.di

import com.cynerix.domain.contact.contact.sync.ContactsSyncManager
import com.cynerix.domain.contact.contact.sync.ContactsSyncManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactsSyncManagerFactory : Function2<Scope, DefinitionParameters, ContactsSyncManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContactsSyncManager {
        // All nine collaborators, including the app coroutine scope, state provider and log
        // repository, are looked up in the Koin scope, and a missing definition for any one of
        // them makes the lookup throw.
        return ContactsSyncManagerImpl(
            syncContactsUseCase = scope.get(),
            contactsRepository = scope.get(),
            appCoroutineScope = scope.get(),
            appDispatchers = scope.get(),
            stateProvider = scope.get(),
            sessionSource = scope.get(),
            syncManager = scope.get(),
            syncSource = scope.get(),
            logRepository = scope.get()
        )
    }
}
