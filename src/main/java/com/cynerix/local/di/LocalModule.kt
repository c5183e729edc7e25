/*
 * Registers the local storage layer with Koin: one shared database, two caches and, for each data
 * area, a DAO, a mapper and a local source. Each binding lambda passes its resolving Scope and the
 * caller's parameters to a definition function, which builds the instance. The database and the
 * two caches are singles. Every other binding is a factory, so each request gets a new object. No
 * binding sets createdAtStart to true, so nothing is built when the module loads.
 */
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
import com.cynerix.domain.contact.contact.ContactsCacheEntry
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.integration.model.Integration
import com.cynerix.local.SidecarDatabase
import com.cynerix.local.cache.Cache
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
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Koin resolves dependencies at get() time, not when the module loads. So the order of
 * declarations inside this block does not matter, and a factory may depend on a binding declared
 * below it.
 */
val localModule = module {
    // Koin keys bindings by the erased class, so this Cache and the contacts-sync Cache below both
    // register as Cache. Only the qualifier on the second keeps them apart. With override set to
    // false, another unqualified Cache binding would be rejected as a duplicate of this one.
    single<Cache<List<Integration>>>(qualifier = null, createdAtStart = false, override = false) { CacheDefinition(this, it) }
    // As a single, the database is built the first time something requests it. The same instance
    // is then returned for the life of the Koin container, and getDb() at the bottom resolves
    // exactly this binding.
    single<SidecarDatabase>(qualifier = null, createdAtStart = false, override = false) { SidecarDatabaseDefinition(this, it) }
    // DAOs are factories, but each one is taken from the shared database through getDb().
    factory<ContactsDao>(qualifier = null, override = false) { ContactsDaoDefinition(this, it) }
    // This is a factory, so each request builds a new mapper, and nothing here keeps one between
    // requests.
    factory<LocalContactWithDetailsMapper>(qualifier = null, override = false) { LocalContactWithDetailsMapperFactory(this, it) }
    // Each local source resolves its DAO and mapper from the factories above, so the DAO's
    // dependencies stay declared in one place.
    factory<ContactLocalSource>(qualifier = null, override = false) { ContactLocalSourceFactory(this, it) }
    // Separate cache instance used while contacts are being synced
    single<Cache<ContactsCacheEntry>>(qualifier = CONTACTS_SYNC_CACHE_QUALIFIER, createdAtStart = false, override = false) { ContactsCacheFactory(this, it) }
    // Call history uses the same layout as contacts: a DAO binding, a mapper binding and a local
    // source binding, all unqualified factories.
    factory<CallHistoryDao>(qualifier = null, override = false) { CallHistoryDaoFactory(this, it) }
    factory<LocalCallMapper>(qualifier = null, override = false) { LocalCallMapperFactory(this, it) }
    // A new local source is built on every request. A caller that needs one instance across
    // several calls must keep the reference itself.
    factory<CallHistoryLocalSource>(qualifier = null, override = false) { CallHistoryLocalSourceFactory(this, it) }
    // The attachments directory and the key-value store come from commonLocalModule, and
    // OneTalkCallHistoryProvider needs the Context that androidContext() registers.
    factory<FileHandler<EmailAttachment>>(qualifier = null, override = false) { AttachmentsFileHandlerDefinition(this, it) }
    // This is the only PermissionSource binding here and it has no qualifier. Because override is
    // false, an unqualified PermissionSource declared in another loaded module would conflict with
    // it.
    factory<PermissionSource>(qualifier = null, override = false) { PermissionSourceDefinition(this, it) }
    factory<IntegrationsDao>(qualifier = null, override = false) { IntegrationsDaoDefinition(this, it) }
    factory<LocalIntegrationMapper>(qualifier = null, override = false) { LocalIntegrationMapperDefinition(this, it) }
    // The integrations source is a factory, while the Cache of Integration lists above is a
    // single. Any integrations source that resolves that cache therefore gets the same shared
    // instance, not a fresh one.
    factory<IntegrationsLocalSource>(qualifier = null, override = false) { IntegrationsLocalSourceDefinition(this, it) }
    factory<CalendarEventsDao>(qualifier = null, override = false) { CalendarEventsDaoDefinition(this, it) }
    factory<LocalCalendarEventMapper>(qualifier = null, override = false) { LocalCalendarEventMapperDefinition(this, it) }
    // Calendar events repeat the DAO, mapper and local source trio, so changing how calendar
    // storage is built means changing these three definitions together.
    factory<CalendarLocalSource>(qualifier = null, override = false) { CalendarLocalSourceDefinition(this, it) }
    factory<EmailDao>(qualifier = null, override = false) { EmailDaoDefinition(this, it) }
    factory<LocalEmailMapper>(qualifier = null, override = false) { LocalEmailMapperDefinition(this, it) }
    factory<EmailLocalSource>(qualifier = null, override = false) { EmailLocalSourceDefinition(this, it) }
    // The CRM object area and the case, lead and opportunity detail areas below each repeat the
    // trio as unqualified factories, giving exactly one binding per type in this module.
    factory<CrmObjectDao>(qualifier = null, override = false) { CrmObjectDaoDefinition(this, it) }
    factory<LocalCrmObjectMapper>(qualifier = null, override = false) { LocalCrmObjectMapperDefinition(this, it) }
    factory<CrmObjectLocalSource>(qualifier = null, override = false) { CrmObjectLocalSourceDefinition(this, it) }
    factory<CaseDetailsDao>(qualifier = null, override = false) { CaseDetailsDaoDefinition(this, it) }
    factory<LocalCaseDetailsMapper>(qualifier = null, override = false) { LocalCaseDetailsMapperDefinition(this, it) }
    factory<CaseDetailsLocalSource>(qualifier = null, override = false) { CaseDetailsLocalSourceDefinition(this, it) }
    factory<LeadDetailsDao>(qualifier = null, override = false) { LeadDetailsDaoDefinition(this, it) }
    factory<LocalLeadDetailsMapper>(qualifier = null, override = false) { LocalLeadDetailsMapperDefinition(this, it) }
    factory<LeadDetailsLocalSource>(qualifier = null, override = false) { LeadDetailsLocalSourceDefinition(this, it) }
    factory<OpportunityDetailsDao>(qualifier = null, override = false) { OpportunityDetailsDaoDefinition(this, it) }
    factory<LocalOpportunityDetailsMapper>(qualifier = null, override = false) { LocalOpportunityDetailsMapperDefinition(this, it) }
    factory<OpportunityDetailsLocalSource>(qualifier = null, override = false) { OpportunityDetailsLocalSourceDefinition(this, it) }
    // Activities and email details follow the same trio. Their local source types come from the
    // data layer, while the DAOs and mappers come from the local packages.
    factory<CrmActivityDao>(qualifier = null, override = false) { CrmActivityDaoDefinition(this, it) }
    factory<LocalCrmActivityMapper>(qualifier = null, override = false) { LocalCrmActivityMapperDefinition(this, it) }
    factory<ActivitiesLocalSource>(qualifier = null, override = false) { ActivitiesLocalSourceDefinition(this, it) }
    factory<EmailDetailsDao>(qualifier = null, override = false) { EmailDetailsDaoDefinition(this, it) }
    factory<LocalEmailDetailsMapper>(qualifier = null, override = false) { LocalEmailDetailsMapperDefinition(this, it) }
    factory<EmailDetailsLocalSource>(qualifier = null, override = false) { EmailDetailsLocalSourceDefinition(this, it) }
    // A new provider is built per request. If a dependency its definition resolves is not
    // registered, Koin fails when this provider is requested, not when the module loads.
    factory<OneTalkCallHistoryProvider>(qualifier = null, override = false) { OneTalkCallHistoryProviderDefinition(this, it) }
    // It has no LocalSource binding, so callers must ask for SharedDataDao directly.
    factory<SharedDataDao>(qualifier = null, override = false) { SharedDataDaoFactory(this, it) }
}

// Resolves the database registered in this scope
internal fun Scope.getDb(): SidecarDatabase = get<SidecarDatabase>()
