/*
 * Declares the Koin module for the presentation layer, binding each dependency to a definition
 * from this package. Koin resolves bindings by type when they are injected, so the order of
 * registration here does not affect resolution.
 */
package com.cynerix.presentation.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Takes effect only once loaded into Koin; nothing here is built until it is first requested.
 */
val presentationModule = module {
    // A factory builds a new instance on every injection, so no instance is shared between
    // callers.
    factory(definition = ServerErrorHandleHelperDefinition)
    factory(definition = NotificationFactoryDefinition)
    factory(definition = PermissionHandlerDefinition)
    // A single keeps one instance for the Koin context's lifetime, shared by every injection
    // point.
    single(definition = AppActivityLifecycleCallbackDefinition)

    // A viewModel binding goes through Android's ViewModel store, so one instance survives
    // configuration changes and is cleared with its owner.
    viewModel(definition = AppVersionViewModelDefinition)
    viewModel(definition = ContactsSyncViewModelDefinition)
    viewModel(definition = MainViewModelDefinition)

    viewModel(definition = FragmentResultCarrierDefinition)

    viewModel(definition = LoginViewModelDefinition)
    viewModel(definition = PinViewModelDefinition)
    viewModel(definition = SyncViewModelDefinition)

    factory(definition = IntegrationItemDataMapperDefinition)
    viewModel(definition = IntegrationsViewModelDefinition)
    viewModel(definition = AuthIntegrationViewModelDefinition)

    viewModel(definition = ContactDetailsViewModelDefinition)
    viewModel(definition = EmailsViewModelDefinition)
    viewModel(definition = CalendarViewModelDefinition)
    viewModel(definition = CrmViewModelDefinition)
    viewModel(definition = AllViewModelDefinition)
    viewModel(definition = EmailDetailsViewModelDefinition)
    viewModel(definition = EventDetailsViewModelDefinition)
    factory(definition = EmailAttachmentDownloaderDefinition)
    factory(definition = AttachmentsCleanerDefinition)

    viewModel(definition = CallHistoryViewModelDefinition)

    viewModel(definition = DevicesViewModelDefinition)

    factory(definition = CrmDetailsMapperDefinition)
    factory(definition = CrmActivityDetailsMapperDefinition)
    viewModel(definition = CrmDetailsViewModelDefinition)
    viewModel(definition = RecentActivityViewModelDefinition)
    viewModel(definition = ActivityViewModelDefinition)
    viewModel(definition = ActivityDetailsViewModelDefinition)

    viewModel(definition = SettingsViewModelDefinition)
    viewModel(definition = AboutViewModelDefinition)
    viewModel(definition = FeedbackViewModelDefinition)

    viewModel(definition = MultipleContactsViewModelDefinition)

    viewModel(definition = PermissionsViewModelDefinition)

    factory(definition = UpdateCheckerDefinition)
    viewModel(definition = UpdateViewModelDefinition)

    viewModel(definition = DebugOptionsViewModelDefinition)
}
