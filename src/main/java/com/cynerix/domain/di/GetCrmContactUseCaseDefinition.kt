/*
 * Builds GetCrmContactUseCase for Koin from the dispatchers and contact repository found in the
 * scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.crm.GetCrmContactUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Here the dispatchers go to a parameter named dispatcher, not appDispatchers.
 */
internal val getCrmContactUseCaseDefinition: (Scope, DefinitionParameters) -> GetCrmContactUseCase = { scope, _ ->
    GetCrmContactUseCase(
        dispatcher = scope.get<AppDispatchers>(),
        contactRepository = scope.get<ContactRepository>()
    )
}
