/*
 * Koin definition that builds PinViewModel with one dependency resolved by type.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.auth.pin.PinViewModel
import org.koin.core.definition.Definition

internal val PinViewModelDefinition: Definition<PinViewModel> = {
    PinViewModel(get())
}
