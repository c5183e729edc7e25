/*
 * Koin definition that builds a PermissionHandler from two scope lookups, each resolved by the
 * type of the matching constructor argument.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.common.permission.PermissionHandler

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PermissionHandlerDefinition : (Scope, DefinitionParameters) -> PermissionHandler {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PermissionHandler =
        PermissionHandler(scope.get(), scope.get())
}
