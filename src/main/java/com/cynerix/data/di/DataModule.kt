/*
 * Registers the data layer's repository implementations with Koin, binding each domain repository
 * interface to its concrete class and filling constructor arguments from the container. The
 * repositories and log components are singletons, so everything that asks for them shares one
 * LogRepository, one FileLogWriter and one instance of each repository. The activity mapper is a
 * factory instead. SessionSource, AppCoroutineScope, Context and the network and local sources are
 * not defined here and must come from another module loaded with this one.
 */
package com.cynerix.data.di

import android.content.ContentResolver
import android.content.Context
import com.cynerix.common.CONTACTS_SYNC_CACHE_QUALIFIER
import com.cynerix.data.auth.AuthNetworkSource
import com.cynerix.data.auth.AuthRepositoryImpl
import com.cynerix.data.backendinfo.BackendInfoNetworkSource
import com.cynerix.data.backendinfo.BackendInfoRepositoryImpl
import com.cynerix.data.callhistory.CallHistoryLocalSource
import com.cynerix.data.callhistory.CallHistoryRepositoryImpl
import com.cynerix.data.contact.ContactLocalSource
import com.cynerix.data.contact.ContactNetworkSource
import com.cynerix.data.contact.ContactRepositoryImpl
import com.cynerix.data.crmactivities.ActivitiesLocalSource
import com.cynerix.data.crmactivities.CrmActivitiesNetworkSource
import com.cynerix.data.crmactivities.CrmActivitiesRepositoryImpl
import com.cynerix.data.crmactivities.CrmActivityEntityMapper
import com.cynerix.data.crmdetails.CaseDetailsLocalSource
import com.cynerix.data.crmdetails.CrmDetailsNetworkSource
import com.cynerix.data.crmdetails.CrmDetailsRepositoryImpl
import com.cynerix.data.crmdetails.LeadDetailsLocalSource
import com.cynerix.data.crmdetails.OpportunityDetailsLocalSource
import com.cynerix.data.devices.DevicesNetworkSource
import com.cynerix.data.devices.DevicesRepositoryImpl
import com.cynerix.data.integrations.IntegrationsLocalSource
import com.cynerix.data.integrations.IntegrationsNetworkSource
import com.cynerix.data.integrations.IntegrationsRepositoryImpl
import com.cynerix.data.logger.LogRepository
import com.cynerix.data.logger.LogRepositoryImpl
import com.cynerix.data.logger.writers.AndroidLogWriter
import com.cynerix.data.logger.writers.FileLogWriter
import com.cynerix.data.onetalk.OneTalkRepositoryImpl
import com.cynerix.data.settings.SettingsRepositoryImpl
import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.backendinfo.BackendInfoRepository
import com.cynerix.domain.callhistory.CallHistoryRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.ContactsCacheEntry
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.CrmDetailsRepository
import com.cynerix.domain.devices.repository.DevicesRepository
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.onetalk.OneTalkRepository
import com.cynerix.domain.settings.SettingsRepository
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.SystemInfo
import com.cynerix.local.cache.Cache
import com.cynerix.local.datasource.SimpleDataSource
import com.cynerix.local.file.FileHandler
import com.cynerix.local.onetalk.OneTalkCallHistoryProvider
import com.cynerix.local.onetalk.SharedDataDao
import org.koin.dsl.module

/**
 * Koin ignores declaration order inside the module; each definition is built on first request, or
 * at startup when it is marked createdAtStart.
 */
val dataModule = module {

    // createdAtStart makes Koin build this instance while it starts, which also creates
    // LogRepository and FileLogWriter. A missing dependency therefore fails at startup rather than
    // on first use.
    single<AuthRepository>(createdAtStart = true) {
        AuthRepositoryImpl(
            logRepository = get<LogRepository>(),
            networkSource = get<AuthNetworkSource>(),
            sessionSource = get<SessionSource>(),
            systemInfo = get<SystemInfo>()
        )
    }

    single<IntegrationsRepository>(createdAtStart = true) {
        IntegrationsRepositoryImpl(
            scope = get<AppCoroutineScope>(),
            sessionSource = get<SessionSource>(),
            logRepository = get<LogRepository>(),
            integrationsNetworkSource = get<IntegrationsNetworkSource>(),
            integrationsLocalSource = get<IntegrationsLocalSource>(),
            cache = get<Cache<List<Integration>>>(),
        )
    }

    // The four untyped get() calls take their type from the ContactRepositoryImpl parameters, so
    // changing a parameter type changes which definition is looked up. The cache is requested with
    // CONTACTS_SYNC_CACHE_QUALIFIER, so it resolves a named definition and not the unqualified
    // Cache used for integrations.
    single<ContactRepository>(createdAtStart = true) {
        ContactRepositoryImpl(
            scope = get<AppCoroutineScope>(),
            sessionSource = get<SessionSource>(),
            logRepository = get<LogRepository>(),
            networkSource = get<ContactNetworkSource>(),
            localSource = get<ContactLocalSource>(),
            fileHandler = get<FileHandler<EmailAttachment>>(),
            calendarLocalSource = get(),
            emailsLocalSource = get(),
            crmObjectsLocalSource = get(),
            emailDetailsLocalSource = get(),
            cache = get<Cache<ContactsCacheEntry>>(CONTACTS_SYNC_CACHE_QUALIFIER),
        )
    }

    // ContactRepository and SettingsRepository are resolved from this module, so this repository
    // holds the same instances other callers get. SettingsRepository is not marked createdAtStart,
    // but resolving it here creates it at startup as well.
    single<CallHistoryRepository>(createdAtStart = true) {
        CallHistoryRepositoryImpl(
            scope = get<AppCoroutineScope>(),
            sessionSource = get<SessionSource>(),
            logRepository = get<LogRepository>(),
            contactRepository = get<ContactRepository>(),
            localSource = get<CallHistoryLocalSource>(),
            simpleDataSource = get<SimpleDataSource>(),
            settingsRepository = get<SettingsRepository>(),
        )
    }

    single<DevicesRepository>(createdAtStart = true) {
        DevicesRepositoryImpl(
            logRepository = get<LogRepository>(),
            networkSource = get<DevicesNetworkSource>(),
        )
    }

    single<CrmDetailsRepository>(createdAtStart = true) {
        CrmDetailsRepositoryImpl(
            scope = get<AppCoroutineScope>(),
            sessionSource = get<SessionSource>(),
            logRepository = get<LogRepository>(),
            network = get<CrmDetailsNetworkSource>(),
            caseLocalSource = get<CaseDetailsLocalSource>(),
            leadLocalSource = get<LeadDetailsLocalSource>(),
            opportunityLocalSource = get<OpportunityDetailsLocalSource>(),
        )
    }

    // mapper = get() resolves the CrmActivityEntityMapper factory; since this repository is a
    // single, it keeps the one mapper made when it is built.
    single<CrmActivitiesRepository>(createdAtStart = true) {
        // integrationsCache resolves the unqualified Cache, the same definition
        // IntegrationsRepository receives.
        CrmActivitiesRepositoryImpl(
            logRepository = get<LogRepository>(),
            scope = get<AppCoroutineScope>(),
            sessionSource = get<SessionSource>(),
            networkSource = get<CrmActivitiesNetworkSource>(),
            activitiesLocalSource = get<ActivitiesLocalSource>(),
            integrationsCache = get<Cache<List<Integration>>>(),
            mapper = get(),
        )
    }

    /* Mapper */

    factory<CrmActivityEntityMapper> {
        // Being a factory, this gives a new mapper to every requester instead of sharing one.
        CrmActivityEntityMapper()
    }


    /* Log */

    single<FileLogWriter> {
        // As a single, this one file writer is shared by every LogRepository user. Its scope,
        // dispatchers and Context are resolved from definitions outside this module.
        FileLogWriter(
            scope = get<AppCoroutineScope>(),
            dispatchers = get<AppDispatchers>(),
            context = get<Context>(),
        )
    }

    single<LogRepository> {
        // The array holds a new AndroidLogWriter and the shared FileLogWriter; because
        // LogRepository is a single, that AndroidLogWriter is created only once.
        LogRepositoryImpl(
            writers = arrayOf(
                AndroidLogWriter(),
                get<FileLogWriter>(),
            ),
        )
    }

    /* Settings */

    single<SettingsRepository> {
        // Uses the same SimpleDataSource definition that CallHistoryRepository and
        // BackendInfoRepository receive.
        SettingsRepositoryImpl(
            simpleDataSource = get<SimpleDataSource>(),
            appScope = get<AppCoroutineScope>(),
            sessionSource = get<SessionSource>(),
        )
    }

    /* Backend Info */

    single<BackendInfoRepository> {
        // Without createdAtStart, this repository is built lazily on its first request.
        BackendInfoRepositoryImpl(
            simpleDataSource = get<SimpleDataSource>(),
            networkSource = get<BackendInfoNetworkSource>(),
            logRepository = get<LogRepository>(),
        )
    }

    /* One Talk Repository */
    single<OneTalkRepository> {
        // The ContentResolver is passed under the parameter name contentProvider; like the other
        // singles here without createdAtStart, this repository is created only on its first
        // request.
        OneTalkRepositoryImpl(
            oneTalkCallHistoryProvider = get<OneTalkCallHistoryProvider>(),
            sharedDataDao = get<SharedDataDao>(),
            contentProvider = get<ContentResolver>(),
            sessionSource = get<SessionSource>(),
            appCoroutineScope = get<AppCoroutineScope>(),
        )
    }
}
