/*
 * Sends an authentication result string through the network source, then reloads the available
 * integrations before returning whatever the send reported.
 */
package com.cynerix.domain.integration.usecase

import com.cynerix.data.integrations.IntegrationsNetworkSource
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.integration.repository.IntegrationsRepository

class SendAuthResultUseCase(
    private val integrationsNetworkSource: IntegrationsNetworkSource,
    private val integrationsRepository: IntegrationsRepository,
    appDispatchers: AppDispatchers,
) : CoroutineUseCase<String, Boolean>(appDispatchers) {

    override suspend fun invokeLogic(param: String): Boolean {
        val result = integrationsNetworkSource.sendAuthResult(param)
        // The reloaded list is not used here; forceUpdate true makes the repository fetch again,
        // and the send result is returned even when it is false.
        integrationsRepository.getAvailableIntegrations(true)
        return result
    }
}
