/*
 * Koin definition that builds a SettingsViewModel from three scope lookups: the file log writer,
 * the settings repository and the integrations-observing use case; parameters are ignored.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.settings.SettingsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsViewModelDefinition : (Scope, DefinitionParameters) -> SettingsViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsViewModel = SettingsViewModel(
        fileLogWriter = scope.get(),
        settingsRepository = scope.get(),
        observeIntegrationsUseCase = scope.get(),
    )
}
