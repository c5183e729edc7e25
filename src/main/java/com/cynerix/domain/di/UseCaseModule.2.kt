package com.cynerix.domain.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Factories build a fresh instance on every resolution, so no use case instance is shared between
 * callers.
 */
val useCaseModule: Module = module {
    factory(definition = loginUseCaseDefinition)
    factory(definition = sendAuthResultUseCaseDefinition)
    factory(definition = findIntegrationUseCaseDefinition)
    factory(definition = syncIntegrationsUseCaseDefinition)
    factory(definition = localIntegrationsUseCaseDefinition)
    factory(definition = getEmailsUseCaseDefinition)
    factory(definition = getContactCalendarUseCaseDefinition)
    factory(definition = getCrmsUseCaseDefinition)
    factory(definition = getCrmContactUseCaseDefinition)
    factory(definition = getAllUseCaseDefinition)
}
