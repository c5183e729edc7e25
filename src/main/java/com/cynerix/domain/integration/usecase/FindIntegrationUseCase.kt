/*
 * Looks up one integration by service id through CoroutineUseCase and returns the repository's
 * nullable result unchanged.
 */
package com.cynerix.domain.integration.usecase

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.repository.IntegrationsRepository

class FindIntegrationUseCase(
    private val integrationsRepository: IntegrationsRepository,
    appDispatchers: AppDispatchers,
) : CoroutineUseCase<String?, Integration?>(appDispatchers) {

    /**
     * param is the service id and must be non-null, since !! throws on null.
     */
    override suspend fun invokeLogic(param: String?): Integration? {
        return integrationsRepository.findIntegration(param!!)
    }
}
