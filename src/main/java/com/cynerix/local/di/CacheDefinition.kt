/*
 * Supplies a new, empty Cache for lists of Integration objects on each call, without reading the
 * scope or the parameters.
 */
package com.cynerix.local.di

import com.cynerix.domain.integration.model.Integration
import com.cynerix.local.cache.Cache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CacheDefinition {

    operator fun invoke(
        @Suppress("unused") scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): Cache<List<Integration>> {
        return Cache()
    }
}
