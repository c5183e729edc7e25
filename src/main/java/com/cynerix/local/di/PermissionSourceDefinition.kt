/*
 * Exposes the permission source as a PermissionLocalSourceImpl backed by a SimpleDataSource from
 * the Koin scope.
 */
package com.cynerix.local.di

import com.cynerix.domain.common.PermissionSource
import com.cynerix.local.datasource.SimpleDataSource
import com.cynerix.local.permission.PermissionLocalSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PermissionSourceDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): PermissionSource {
        // Koin throws if SimpleDataSource is unregistered, so that definition must exist before
        // permissions are requested.
        val dataSource = scope.get<SimpleDataSource>()
        return PermissionLocalSourceImpl(dataSource)
    }
}
