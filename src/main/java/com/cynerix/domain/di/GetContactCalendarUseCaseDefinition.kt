/*
 * Gives Koin a lambda that builds GetContactCalendarUseCase from the contact repository,
 * integrations repository and dispatchers, each looked up in the calling scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.calendar.GetContactCalendarUseCase
import com.cynerix.domain.integration.repository.IntegrationsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Any definition parameters passed at injection are discarded.
 */
internal val getContactCalendarUseCaseDefinition: (Scope, DefinitionParameters) -> GetContactCalendarUseCase = {
    scope, _ ->
    GetContactCalendarUseCase(
        contactRepository = scope.get<ContactRepository>(),
        integrationRepository = scope.get<IntegrationsRepository>(),
        appDispatchers = scope.get<AppDispatchers>()
    )
}
