/*
 * Creates a new integration mapper that needs no dependencies; the scope and the parameters are
 * never read.
 */
package com.cynerix.local.di

import com.cynerix.local.integrations.LocalIntegrationMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalIntegrationMapperDefinition {

    operator fun invoke(
        @Suppress("unused") scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): LocalIntegrationMapper {
        return LocalIntegrationMapper()
    }
}
