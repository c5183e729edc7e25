package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.email.GetEmailsUseCase
import com.cynerix.domain.integration.repository.IntegrationsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Arguments are named, so reordering them here is harmless; the integrations repository goes to
 * the integrationRepository parameter.
 */
internal val getEmailsUseCaseDefinition: (Scope, DefinitionParameters) -> GetEmailsUseCase = { scope, _ ->
    GetEmailsUseCase(
        contactRepository = scope.get<ContactRepository>(),
        integrationRepository = scope.get<IntegrationsRepository>(),
        appDispatchers = scope.get<AppDispatchers>()
    )
}
