/*
 * Gets the available integrations through CoroutineUseCase, sorts them, and refuses a fully
 * deactivated set. Callers get either an ordered list or an IntegrationsDeactivatedException.
 */
package com.cynerix.domain.integration.usecase

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.exceptions.IntegrationsDeactivatedException
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.model.allDeactivated
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.domain.integration.repository.IntegrationsRepository

class AvailableIntegrationsUseCase(
    private val integrationsRepository: IntegrationsRepository,
    appDispatchers: AppDispatchers,
) : CoroutineUseCase<AvailableIntegrationsUseCase.Params?, List<Integration>>(appDispatchers) {

    /**
     * param must be non-null, because the !! throws NullPointerException. Since false sorts before
     * true, non-basic integrations come first, each group ordered by readable name. For example,
     * non-basic "Zeta" precedes basic "Alpha".
     */
    override suspend fun invokeLogic(param: Params?): List<Integration> {
        val availableIntegrations = integrationsRepository.getAvailableIntegrations(
            forceUpdate = param!!.forceUpdate
        ).sortedWith(
            compareBy(
                { it.isBasic },
                { it.toIntegrationSource().readableName }
            )
        )
        // When allDeactivated reports true, the list is never returned; the exception is thrown
        // instead.
        if (availableIntegrations.allDeactivated()) {
            throw IntegrationsDeactivatedException()
        }
        return availableIntegrations
    }

    /**
     * forceUpdate is passed unchanged to getAvailableIntegrations.
     */
    data class Params(
        val forceUpdate: Boolean = false
    )
}
