/*
 * Koin definition that builds IntegrationsViewModel from ten dependencies, each resolved by its
 * constructor parameter type.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.integrations.IntegrationsViewModel
import org.koin.core.definition.Definition

internal val IntegrationsViewModelDefinition: Definition<IntegrationsViewModel> = {
    IntegrationsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
}
