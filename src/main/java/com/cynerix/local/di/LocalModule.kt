package com.cynerix.local.di

import com.cynerix.common.CONTACTS_SYNC_CACHE_QUALIFIER
import com.cynerix.data.calendar.CalendarLocalSource
import com.cynerix.data.callhistory.CallHistoryLocalSource
import com.cynerix.data.contact.ContactLocalSource
import com.cynerix.data.crm.CrmObjectLocalSource
import com.cynerix.data.crmactivities.ActivitiesLocalSource
import com.cynerix.data.crmdetails.CaseDetailsLocalSource
import com.cynerix.data.crmdetails.LeadDetailsLocalSource
import com.cynerix.data.crmdetails.OpportunityDetailsLocalSource
import com.cynerix.data.email.EmailLocalSource
import com.cynerix.data.emaildetails.EmailDetailsLocalSource
import com.cynerix.data.integrations.IntegrationsLocalSource
import com.cynerix.domain.common.PermissionSource
import com.cynerix.local.SidecarDatabase
import com.cynerix.local.cache.Cache
import com.cynerix.local.cache.InMemoryCache
import com.cynerix.local.calendar.CalendarEventsDao
import com.cynerix.local.calendar.LocalCalendarEventMapper
import com.cynerix.local.callhistory.CallHistoryDao
import com.cynerix.local.callhistory.LocalCallMapper
import com.cynerix.local.contact.ContactsDao
import com.cynerix.local.contact.LocalContactWithDetailsMapper
import com.cynerix.local.crm.CrmObjectDao
import com.cynerix.local.crm.LocalCrmObjectMapper
import com.cynerix.local.crmdetails.activity.CrmActivityDao
import com.cynerix.local.crmdetails.activity.LocalCrmActivityMapper
import com.cynerix.local.crmdetails.cas.CaseDetailsDao
import com.cynerix.local.crmdetails.cas.LocalCaseDetailsMapper
import com.cynerix.local.crmdetails.lead.LeadDetailsDao
import com.cynerix.local.crmdetails.lead.LocalLeadDetailsMapper
import com.cynerix.local.crmdetails.opportunity.LocalOpportunityDetailsMapper
import com.cynerix.local.crmdetails.opportunity.OpportunityDetailsDao
import com.cynerix.local.email.EmailDao
import com.cynerix.local.email.LocalEmailMapper
import com.cynerix.local.emaildetails.EmailDetailsDao
import com.cynerix.local.emaildetails.LocalEmailDetailsMapper
import com.cynerix.local.file.FileHandler
import com.cynerix.local.integrations.IntegrationsDao
import com.cynerix.local.integrations.LocalIntegrationMapper
import com.cynerix.local.onetalk.OneTalkCallHistoryProvider
import com.cynerix.local.onetalk.SharedDataDao
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val localModule = module {
    // Koin keys definitions by class without type arguments, so this cache and the contacts-sync
    // cache both register as Cache. Only the qualifier on the second keeps them apart, and with
    // override = false a second unqualified Cache definition fails when the module is loaded.
    single<Cache<Unit, Boolean>>(qualifier = null, createdAtStart = false, override = false) { InMemoryCache() }
    // Kept as a single so every DAO factory below shares one database instance. Because
    // createdAtStart = false, it is built on first request rather than at Koin start-up.
    single<SidecarDatabase>(qualifier = null, createdAtStart = false, override = false) { SidecarDatabase(get()) }
    // DAOs are factories, so each injection gets a new DAO over the shared database. Each get() is
    // resolved from this graph by the constructor parameter's type.
    factory<ContactsDao>(qualifier = null, override = false) { ContactsDao(get(), get()) }
    factory<LocalContactWithDetailsMapper>(qualifier = null, override = false) { LocalContactWithDetailsMapper() }
    // Binds the interface to the DAO definition instead of constructing it again, so the DAO's
    // dependencies stay declared in one place. Since both are factories, every request still
    // yields a fresh DAO.
    factory<ContactLocalSource>(qualifier = null, override = false) { get<ContactsDao>() }
    // Separate cache instance used while contacts are being synced
    single<Cache<Unit, List<com.cynerix.data.contact.Contact>>>(qualifier = CONTACTS_SYNC_CACHE_QUALIFIER, createdAtStart = false, override = false) { InMemoryCache() }
    factory<CallHistoryDao>(qualifier = null, override = false) { CallHistoryDao(get(), get()) }
    factory<LocalCallMapper>(qualifier = null, override = false) { LocalCallMapper() }
    factory<CallHistoryLocalSource>(qualifier = null, override = false) { get<CallHistoryDao>() }
    // androidContext() throws unless Koin was started with an Android context. Resolving this,
    // PermissionSource or OneTalkCallHistoryProvider before that point fails.
    factory<FileHandler>(qualifier = null, override = false) { FileHandler(androidContext()) }
    factory<PermissionSource>(qualifier = null, override = false) { PermissionSource(androidContext()) }
    factory<IntegrationsDao>(qualifier = null, override = false) { IntegrationsDao(get(), get()) }
    factory<LocalIntegrationMapper>(qualifier = null, override = false) { LocalIntegrationMapper() }
    factory<IntegrationsLocalSource>(qualifier = null, override = false) { get<IntegrationsDao>() }
    factory<CalendarEventsDao>(qualifier = null, override = false) { CalendarEventsDao(get(), get()) }
    factory<LocalCalendarEventMapper>(qualifier = null, override = false) { LocalCalendarEventMapper() }
    factory<CalendarLocalSource>(qualifier = null, override = false) { get<CalendarEventsDao>() }
    factory<EmailDao>(qualifier = null, override = false) { EmailDao(get(), get()) }
    factory<LocalEmailMapper>(qualifier = null, override = false) { LocalEmailMapper() }
    factory<EmailLocalSource>(qualifier = null, override = false) { get<EmailDao>() }
    factory<CrmObjectDao>(qualifier = null, override = false) { CrmObjectDao(get(), get()) }
    factory<LocalCrmObjectMapper>(qualifier = null, override = false) { LocalCrmObjectMapper() }
    factory<CrmObjectLocalSource>(qualifier = null, override = false) { get<CrmObjectDao>() }
    factory<CaseDetailsDao>(qualifier = null, override = false) { CaseDetailsDao(get(), get()) }
    factory<LocalCaseDetailsMapper>(qualifier = null, override = false) { LocalCaseDetailsMapper() }
    factory<CaseDetailsLocalSource>(qualifier = null, override = false) { get<CaseDetailsDao>() }
    factory<LeadDetailsDao>(qualifier = null, override = false) { LeadDetailsDao(get(), get()) }
    factory<LocalLeadDetailsMapper>(qualifier = null, override = false) { LocalLeadDetailsMapper() }
    factory<LeadDetailsLocalSource>(qualifier = null, override = false) { get<LeadDetailsDao>() }
    factory<OpportunityDetailsDao>(qualifier = null, override = false) { OpportunityDetailsDao(get(), get()) }
    factory<LocalOpportunityDetailsMapper>(qualifier = null, override = false) { LocalOpportunityDetailsMapper() }
    factory<OpportunityDetailsLocalSource>(qualifier = null, override = false) { get<OpportunityDetailsDao>() }
    factory<CrmActivityDao>(qualifier = null, override = false) { CrmActivityDao(get(), get()) }
    factory<LocalCrmActivityMapper>(qualifier = null, override = false) { LocalCrmActivityMapper() }
    factory<ActivitiesLocalSource>(qualifier = null, override = false) { get<CrmActivityDao>() }
    factory<EmailDetailsDao>(qualifier = null, override = false) { EmailDetailsDao(get(), get()) }
    factory<LocalEmailDetailsMapper>(qualifier = null, override = false) { LocalEmailDetailsMapper() }
    factory<EmailDetailsLocalSource>(qualifier = null, override = false) { get<EmailDetailsDao>() }
    factory<OneTalkCallHistoryProvider>(qualifier = null, override = false) { OneTalkCallHistoryProvider(androidContext()) }
    // Unlike the DAOs above, this takes a single dependency. It also has no LocalSource binding,
    // so callers must ask for SharedDataDao directly.
    factory<SharedDataDao>(qualifier = null, override = false) { SharedDataDao(get()) }
}
