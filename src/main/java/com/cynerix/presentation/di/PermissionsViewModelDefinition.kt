/*
 * Koin definition that builds a PermissionsViewModel, taking the app context from the scope; any
 * parameters the caller passes are ignored.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.permissions.PermissionsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PermissionsViewModelDefinition : (Scope, DefinitionParameters) -> PermissionsViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PermissionsViewModel = PermissionsViewModel(
        appContext = scope.get(),
    )
}
