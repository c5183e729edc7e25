package com.cynerix.domain.di

import com.cynerix.common.contactDetailsScope
import com.cynerix.domain.auth.usecase.LoginUseCase
import com.cynerix.domain.auth.usecase.PinUseCase
import com.cynerix.domain.auth.usecase.RefreshTokenUseCase
import com.cynerix.domain.backendinfo.RefreshBackendInfoUseCase
import com.cynerix.domain.callhistory.AddCallToHistoryUseCase
import com.cynerix.domain.callhistory.DeleteCallUseCase
import com.cynerix.domain.callhistory.FindCallByMdnUseCase
import com.cynerix.domain.callhistory.HideCallUseCase
import com.cynerix.domain.callhistory.ObserveCallHistoryUseCase
import com.cynerix.domain.callhistory.SyncCallHistoryWithOneTalkUseCase
import com.cynerix.domain.callhistory.UpdateCallUseCase
import com.cynerix.domain.callhistory.search.SearchContactsUseCase
import com.cynerix.domain.contact.contact.ClearContactsUseCase
import com.cynerix.domain.contact.contact.FindContactsByMdnUseCase
import com.cynerix.domain.contact.contact.ObserveContactUseCase
import com.cynerix.domain.contact.contact.SyncContactsUseCase
import com.cynerix.domain.contact.contact.sync.ContactsSyncManager
import com.cynerix.domain.contact.contact.sync.ContactsSyncStateProvider
import com.cynerix.domain.contact.email.GetEmailAttachmentFileUseCase
import com.cynerix.domain.contact.email.GetEmailDetailsUseCase
import com.cynerix.domain.crmdetails.usecase.EditActivityUseCase
import com.cynerix.domain.crmdetails.usecase.ObserveActivityUseCase
import com.cynerix.domain.crmdetails.usecase.addactivity.AddActivityUseCase
import com.cynerix.domain.crmdetails.usecase.generalinfo.GetCrmDetailsUseCase
import com.cynerix.domain.crmdetails.usecase.recentactivity.GetCrmActivitiesUseCase
import com.cynerix.domain.integration.usecase.AuthUrlUseCase
import com.cynerix.domain.integration.usecase.AvailableIntegrationsUseCase
import com.cynerix.domain.integration.usecase.FindIntegrationUseCase
import com.cynerix.domain.integration.usecase.IntegrationsStatusUseCase
import com.cynerix.domain.integration.usecase.LocalIntegrationsUseCase
import com.cynerix.domain.integration.usecase.LogoutIntegrationUseCase
import com.cynerix.domain.integration.usecase.SendAuthResultUseCase
import com.cynerix.domain.integration.usecase.SyncIntegrationsUseCase
import com.cynerix.domain.onetalk.OneTalkStateUseCase
import com.cynerix.domain.settings.AppVersionUseCase
import com.cynerix.domain.sync.SyncUseCase

import org.koin.dsl.module

/**
 * Koin resolves these definitions lazily, so their order here does not matter. Every constructor
 * parameter must be bound in some loaded module, or resolution fails at first use.
 */
internal val useCaseModule = module {
    factory(::LoginUseCase)
    factory(::PinUseCase)
    factory(::RefreshTokenUseCase)
    factory(::OneTalkStateUseCase)
    // Each get() fills one constructor parameter by type, so the number of calls must match the
    // constructor's three parameters. As a single, one instance is shared by every caller.
    single { SyncUseCase(get(), get(), get()) }
    factory(::AvailableIntegrationsUseCase)
    factory(::AuthUrlUseCase)
    factory(::LogoutIntegrationUseCase)
    factory(::IntegrationsStatusUseCase)
    factory(::SendAuthResultUseCase)
    factory(::FindIntegrationUseCase)
    factory(::SyncIntegrationsUseCase)
    factory(::LocalIntegrationsUseCase)
    // Inside a contactDetailsScope instance, this scoped definition is picked. Outside it, the
    // root definition below is used.
    scope(contactDetailsScope()) {
        factory(::GetEmailDetailsUseCase)
    }
    factory(::GetEmailDetailsUseCase)
    // Single, so every caller shares one instance and its sync state.
    single(::SyncContactsUseCase)
    factory(::ClearContactsUseCase)
    factory(::GetEmailAttachmentFileUseCase)
    factory(::ObserveContactUseCase)
    factory(::AddCallToHistoryUseCase)
    factory(::ObserveCallHistoryUseCase)
    factory(::UpdateCallUseCase)
    factory(::FindContactsByMdnUseCase)
    factory(::DeleteCallUseCase)
    factory(::SearchContactsUseCase)
    factory(::FindCallByMdnUseCase)
    factory(::SyncCallHistoryWithOneTalkUseCase)
    factory(::HideCallUseCase)
    factory(::GetCrmDetailsUseCase)
    factory(::GetCrmActivitiesUseCase)
    factory(::AddActivityUseCase)
    factory(::EditActivityUseCase)
    factory(::ObserveActivityUseCase)
    factory(::RefreshBackendInfoUseCase)
    factory(::AppVersionUseCase)
    // Single, so the state provider and the sync manager are each one app-wide instance that all
    // callers share.
    single(::ContactsSyncStateProvider)
    single(::ContactsSyncManager)
}
