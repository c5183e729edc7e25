/*
 * Creates a new email mapper that needs no dependencies; the scope and the parameters are never
 * read.
 */
package com.cynerix.local.di

import com.cynerix.local.email.LocalEmailMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalEmailMapperDefinition {

    operator fun invoke(
        @Suppress("unused") scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): LocalEmailMapper {
        return LocalEmailMapper()
    }
}
