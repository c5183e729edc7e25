/*
 * Provides the integrations DAO by asking the database that getDb returns from the Koin scope.
 */
package com.cynerix.local.di

import com.cynerix.local.integrations.IntegrationsDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IntegrationsDaoDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): IntegrationsDao {
        return scope.getDb().integrationsDao()
    }
}
