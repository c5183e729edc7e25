/*
 * Koin definition that builds AuthIntegrationViewModel, resolving both constructor arguments by
 * type.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.integrations.auth.AuthIntegrationViewModel
import org.koin.core.definition.Definition

internal val AuthIntegrationViewModelDefinition: Definition<AuthIntegrationViewModel> = {
    AuthIntegrationViewModel(get(), get())
}
