package com.cynerix.presentation.di

import com.cynerix.common.Mapper
import com.cynerix.presentation.about.AboutViewModel
import com.cynerix.presentation.auth.login.LoginViewModel
import com.cynerix.presentation.auth.pin.PinViewModel
import com.cynerix.presentation.callhistory.CallHistoryViewModel
import com.cynerix.presentation.common.AppActivityLifecycleCallback
import com.cynerix.presentation.common.AppVersionViewModel
import com.cynerix.presentation.common.ContactsSyncViewModel
import com.cynerix.presentation.common.FragmentResultCarrier
import com.cynerix.presentation.common.permission.PermissionHandler
import com.cynerix.presentation.common.util.ServerErrorHandleHelper
import com.cynerix.presentation.contactdetails.ContactDetailsViewModel
import com.cynerix.presentation.contactdetails.all.AllViewModel
import com.cynerix.presentation.contactdetails.calendar.CalendarViewModel
import com.cynerix.presentation.contactdetails.crm.CrmViewModel
import com.cynerix.presentation.contactdetails.crmdetail.ActivityDetailsViewModel
import com.cynerix.presentation.contactdetails.crmdetail.CrmDetailsViewModel
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel.ActivityViewModel
import com.cynerix.presentation.contactdetails.crmdetail.mapper.CrmActivityDetailsMapper
import com.cynerix.presentation.contactdetails.crmdetail.recentactivity.RecentActivityViewModel
import com.cynerix.presentation.contactdetails.emaildetails.AttachmentsCleaner
import com.cynerix.presentation.contactdetails.emaildetails.EmailAttachmentDownloader
import com.cynerix.presentation.contactdetails.emaildetails.EmailDetailsViewModel
import com.cynerix.presentation.contactdetails.emails.EmailsViewModel
import com.cynerix.presentation.contactdetails.eventdetails.EventDetailsViewModel
import com.cynerix.presentation.debugoptions.DebugOptionsViewModel
import com.cynerix.presentation.devices.DevicesViewModel
import com.cynerix.presentation.feedback.FeedbackViewModel
import com.cynerix.presentation.integrations.IntegrationItemDataMapper
import com.cynerix.presentation.integrations.IntegrationsViewModel
import com.cynerix.presentation.integrations.auth.AuthIntegrationViewModel
import com.cynerix.presentation.main.MainViewModel
import com.cynerix.presentation.multiplecontacts.MultipleContactsViewModel
import com.cynerix.presentation.notifications.NotificationFactory
import com.cynerix.presentation.permissions.PermissionsViewModel
import com.cynerix.presentation.settings.SettingsViewModel
import com.cynerix.presentation.sync.SyncViewModel
import com.cynerix.presentation.update.UpdateChecker
import com.cynerix.presentation.update.UpdateViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin resolves definitions lazily when they are requested, so the order of declarations in this
 * module does not affect construction order.
 */
val presentationModule = module {
    // factory creates a new instance on every injection, so these helpers must not be relied on to
    // hold state between callers.
    factory { ServerErrorHandleHelper() }
    factory { NotificationFactory() }
    factory { PermissionHandler() }
    // single keeps one instance for the whole Koin context, so every caller shares the same
    // lifecycle callback object.
    single { AppActivityLifecycleCallback() }

    // viewModel instances are kept in the requesting owner's ViewModelStore, so they survive
    // configuration changes and are cleared with that owner.
    viewModel { AppVersionViewModel() }
    viewModel { ContactsSyncViewModel() }
    viewModel { MainViewModel() }

    // Registered as a view model so that callers resolving it from the same ViewModelStoreOwner
    // receive the same retained instance.
    viewModel { FragmentResultCarrier() }

    viewModel { LoginViewModel() }
    viewModel { PinViewModel() }
    viewModel { SyncViewModel() }

    factory { IntegrationItemDataMapper() }
    viewModel { IntegrationsViewModel() }
    viewModel { AuthIntegrationViewModel() }

    viewModel { ContactDetailsViewModel() }
    viewModel { EmailsViewModel() }
    viewModel { CalendarViewModel() }
    viewModel { CrmViewModel() }
    viewModel { AllViewModel() }
    viewModel { EmailDetailsViewModel() }
    viewModel { EventDetailsViewModel() }
    factory { EmailAttachmentDownloader() }
    factory { AttachmentsCleaner() }

    viewModel { CallHistoryViewModel() }

    viewModel { DevicesViewModel() }

    // Koin looks definitions up by type, so this unqualified Mapper is the one returned wherever a
    // Mapper is injected.
    factory { Mapper() }
    factory { CrmActivityDetailsMapper() }
    viewModel { CrmDetailsViewModel() }
    viewModel { RecentActivityViewModel() }
    viewModel { ActivityViewModel() }
    viewModel { ActivityDetailsViewModel() }

    viewModel { SettingsViewModel() }
    viewModel { AboutViewModel() }
    viewModel { FeedbackViewModel() }

    viewModel { MultipleContactsViewModel() }

    viewModel { PermissionsViewModel() }

    factory { UpdateChecker() }
    viewModel { UpdateViewModel() }

    viewModel { DebugOptionsViewModel() }
}
