package com.cynerix.local.di

import com.cynerix.local.SidecarDatabase
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Only the cache and database are single; every other entry is a factory, so each resolution
 * builds a new object, but DAOs still come from the one shared database.
 */
val localModule = module {
    single { CacheDefinition(this, it) }
    single { SidecarDatabaseDefinition(this, it) }
    factory { AttachmentsFileHandlerDefinition(this, it) }
    factory { PermissionSourceDefinition(this, it) }
    factory { IntegrationsDaoDefinition(this, it) }
    factory { LocalIntegrationMapperDefinition(this, it) }
    factory { IntegrationsLocalSourceDefinition(this, it) }
    factory { CalendarEventsDaoDefinition(this, it) }
    factory { LocalCalendarEventMapperDefinition(this, it) }
    factory { CalendarLocalSourceDefinition(this, it) }
    factory { EmailDaoDefinition(this, it) }
    factory { LocalEmailMapperDefinition(this, it) }
    factory { EmailLocalSourceDefinition(this, it) }
    factory { CrmObjectDaoDefinition(this, it) }
    factory { LocalCrmObjectMapperDefinition(this, it) }
    factory { CrmObjectLocalSourceDefinition(this, it) }
}

// Resolves the database registered in this scope
internal fun Scope.getDb(): SidecarDatabase = get<SidecarDatabase>()
