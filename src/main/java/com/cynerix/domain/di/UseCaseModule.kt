/*
 * Registers the domain layer's use cases with Koin, so that other classes can receive them by
 * type. Each entry passes a definition value, referenced by name, that builds the instance; this
 * module only chooses its lifetime and scope. Most entries are factories, so every injection gets
 * a freshly built use case. A few are singles: the sync use cases and the contact sync provider
 * and manager each have one instance shared by all holders. A contactDetailsScope block adds
 * definitions that are resolved within that scope.
 */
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
 * Koin resolves dependencies between entries when an instance is requested, not when the module is
 * declared, so the order of these lines does not decide what gets built. None of these entries can
 * be resolved until this module is loaded into Koin.
 */
internal val useCaseModule = module {
    // factory means every get or inject call runs the definition again, so two holders never share
    // a use case instance from these entries.
    factory(definition = loginUseCaseDefinition)
    factory(definition = PinUseCaseFactory)
    factory(definition = RefreshTokenUseCaseDefinition)
    factory(definition = OneTalkStateUseCaseFactory)
    // As a single, one instance is shared by every caller.
    single(definition = SyncUseCaseFactory)
    factory(definition = AvailableIntegrationsUseCaseFactory)
    factory(definition = AuthUrlUseCaseFactory)
    factory(definition = LogoutIntegrationUseCaseFactory)
    factory(definition = IntegrationsStatusUseCaseFactory)
    factory(definition = sendAuthResultUseCaseDefinition)
    factory(definition = findIntegrationUseCaseDefinition)
    factory(definition = syncIntegrationsUseCaseDefinition)
    factory(definition = localIntegrationsUseCaseDefinition)
    factory(definition = getEmailsUseCaseDefinition)
    factory(definition = getContactCalendarUseCaseDefinition)
    factory(definition = getCrmsUseCaseDefinition)
    factory(definition = getCrmContactUseCaseDefinition)
    factory(definition = getAllUseCaseDefinition)
    factory(definition = ContactActivitiesUseCaseFactory)
    // Inside a contactDetailsScope instance, these scoped definitions are picked. Outside it, the
    // root definitions are used.
    scope(contactDetailsScope()) {
        // When built inside the scope, this factory can draw on the scope's own instances as well
        // as root ones. The same definition is also declared at the root further down.
        factory(definition = EmailDetailsUseCaseFactory)
        // Receives the scope's DSL receiver, so any definitions it declares are added to
        // contactDetailsScope and not to the root.
        ContactUseCaseDefinitions(this)
    }
    // Root counterpart of the scoped entry above. Without it, callers outside contactDetailsScope
    // could not resolve this type.
    factory(definition = EmailDetailsUseCaseFactory)
    // Koin builds this single on its first request and then hands the same object to every holder,
    // as it does for SyncUseCaseFactory.
    single(definition = SyncContactsUseCaseFactory)
    factory(definition = ClearContactsUseCaseFactory)
    factory(definition = EmailAttachmentFileUseCaseFactory)
    factory(definition = ObserveContactUseCaseFactory)
    factory(definition = AddCallToHistoryUseCaseFactory)
    factory(definition = ObserveCallHistoryUseCaseFactory)
    factory(definition = UpdateCallUseCaseDefinition)
    factory(definition = FindContactsByMdnUseCaseDefinition)
    factory(definition = DeleteCallUseCaseDefinition)
    factory(definition = SearchContactsUseCaseDefinition)
    factory(definition = FindCallByMdnUseCaseDefinition)
    factory(definition = SyncCallHistoryWithOneTalkUseCaseDefinition)
    factory(definition = HideCallUseCaseDefinition)
    factory(definition = CrmDetailsUseCaseDefinition)
    factory(definition = CrmActivitiesUseCaseDefinition)
    factory(definition = AddActivityUseCaseFactory)
    factory(definition = EditActivityUseCaseFactory)
    factory(definition = ObserveActivityUseCaseFactory)
    factory(definition = RefreshBackendInfoUseCaseFactory)
    factory(definition = AppVersionUseCaseFactory)
    // Single, so every consumer of the sync state provider reads from one shared instance; as a
    // factory, each consumer would get its own separate instance.
    single(definition = ContactsSyncStateProviderFactory)
    // The sync manager is single for the same reason, so all callers drive the one manager
    // instance.
    single(definition = ContactsSyncManagerFactory)
}
