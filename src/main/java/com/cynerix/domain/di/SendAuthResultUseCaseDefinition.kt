/*
 * Builds SendAuthResultUseCase for Koin from the data-package integrations network source, the
 * integrations repository and the dispatchers, resolved from the scope.
 */
package com.cynerix.domain.di

import com.cynerix.data.integrations.IntegrationsNetworkSource
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.integration.usecase.SendAuthResultUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin matches each lookup by the requested type, so IntegrationsNetworkSource must be registered
 * under that type.
 */
internal val sendAuthResultUseCaseDefinition: (Scope, DefinitionParameters) -> SendAuthResultUseCase = { scope, _ ->
    SendAuthResultUseCase(
        integrationsNetworkSource = scope.get<IntegrationsNetworkSource>(),
        integrationsRepository = scope.get<IntegrationsRepository>(),
        appDispatchers = scope.get<AppDispatchers>(),
    )
}
