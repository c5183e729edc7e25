/*
 * Builds an IntegrationsStatusUseCase for Koin from the scope's integrations repository and
 * dispatchers; the definition parameters are ignored, so callers cannot pass constructor
 * arguments.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.integration.usecase.IntegrationsStatusUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IntegrationsStatusUseCaseFactory : Function2<Scope, DefinitionParameters, IntegrationsStatusUseCase> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): IntegrationsStatusUseCase =
        IntegrationsStatusUseCase(
            scope.get(IntegrationsRepository::class),
            scope.get(AppDispatchers::class)
        )
}
