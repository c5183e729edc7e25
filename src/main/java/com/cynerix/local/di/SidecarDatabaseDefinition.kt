/*
 * Provides the SidecarDatabase through its getInstance factory, passing the Android Context that
 * Koin resolves from the scope.
 */
package com.cynerix.local.di

import android.content.Context
import com.cynerix.local.SidecarDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SidecarDatabaseDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): SidecarDatabase {
        return SidecarDatabase.getInstance(scope.get<Context>())
    }
}
