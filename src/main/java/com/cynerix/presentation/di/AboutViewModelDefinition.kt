/*
 * Koin definition that builds an AboutViewModel with no dependencies, ignoring both the scope and
 * any parameters passed in.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.about.AboutViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AboutViewModelDefinition : (Scope, DefinitionParameters) -> AboutViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AboutViewModel = AboutViewModel()
}
