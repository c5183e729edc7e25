/*
 * Koin definition that builds SyncViewModel, resolving both constructor arguments by type.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.sync.SyncViewModel
import org.koin.core.definition.Definition

internal val SyncViewModelDefinition: Definition<SyncViewModel> = {
    SyncViewModel(get(), get())
}
