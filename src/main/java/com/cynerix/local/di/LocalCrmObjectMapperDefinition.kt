/*
 * Creates a new CRM object mapper that needs no dependencies; the scope and the parameters are
 * never read.
 */
package com.cynerix.local.di

import com.cynerix.local.crm.LocalCrmObjectMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalCrmObjectMapperDefinition {

    operator fun invoke(
        @Suppress("unused") scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): LocalCrmObjectMapper {
        return LocalCrmObjectMapper()
    }
}
