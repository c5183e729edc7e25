/*
 * Builds the integrations local source from an integrations DAO and an integration mapper, both
 * taken from the Koin scope.
 */
package com.cynerix.local.di

import com.cynerix.data.integrations.IntegrationsLocalSource
import com.cynerix.local.integrations.IntegrationsDao
import com.cynerix.local.integrations.IntegrationsLocalSourceImpl
import com.cynerix.local.integrations.LocalIntegrationMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IntegrationsLocalSourceDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): IntegrationsLocalSource {
        // Each lookup throws if its type has no Koin definition, so a missing binding fails here,
        // before the source is constructed.
        val dao = scope.get<IntegrationsDao>()
        val entityMapper = scope.get<LocalIntegrationMapper>()
        return IntegrationsLocalSourceImpl(dao, entityMapper)
    }
}
