/*
 * Koin definition that builds an UpdateViewModel, resolving its update checker and data source
 * from the scope and ignoring passed parameters.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.update.UpdateViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateViewModelDefinition : (Scope, DefinitionParameters) -> UpdateViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateViewModel = UpdateViewModel(
        updateChecker = scope.get(),
        dataSource = scope.get(),
    )
}
