/*
 * Builds a LogoutIntegrationUseCase for Koin from the scope's integrations repository, contact
 * repository and dispatchers, in that constructor order, ignoring definition parameters. All three
 * must be registered in the scope, or scope.get throws.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.integration.usecase.LogoutIntegrationUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LogoutIntegrationUseCaseFactory : Function2<Scope, DefinitionParameters, LogoutIntegrationUseCase> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): LogoutIntegrationUseCase =
        LogoutIntegrationUseCase(
            scope.get(IntegrationsRepository::class),
            scope.get(ContactRepository::class),
            scope.get(AppDispatchers::class)
        )
}
