/*
 * Creates a ContactsSyncStateProviderImpl and exposes it through the ContactsSyncStateProvider
 * interface.
 */
package com.cynerix.domain.di

import com.cynerix.domain.contact.contact.sync.ContactsSyncStateProvider
import com.cynerix.domain.contact.contact.sync.ContactsSyncStateProviderImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactsSyncStateProviderFactory : Function2<Scope, DefinitionParameters, ContactsSyncStateProvider> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContactsSyncStateProvider {
        // The implementation takes no constructor arguments, so this factory uses neither the
        // scope nor the definition parameters.
        return ContactsSyncStateProviderImpl()
    }
}
