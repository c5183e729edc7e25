package com.cynerix.presentation.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * factory entries build a new instance on every request; viewModel entries are kept by Android's
 * ViewModel store across configuration changes.
 */
val presentationModule = module {
    factory(definition = ServerErrorHandleHelperDefinition)

    viewModel(definition = PinViewModelDefinition)
    viewModel(definition = SyncViewModelDefinition)
    factory(definition = IntegrationItemDataMapperDefinition)
    viewModel(definition = IntegrationsViewModelDefinition)
    viewModel(definition = AuthIntegrationViewModelDefinition)
    viewModel(definition = ContactDetailsViewModelDefinition)
    viewModel(definition = EmailsViewModelDefinition)
    viewModel(definition = CalendarViewModelDefinition)
    viewModel(definition = CrmViewModelDefinition)
}
