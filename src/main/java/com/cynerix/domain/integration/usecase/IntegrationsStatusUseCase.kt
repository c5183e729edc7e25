/*
 * Decides whether the user's integrations count as connected. It loads the available integrations,
 * forcing a refresh when forceUpdate is set, then applies the check picked by requestType. An
 * integration counts as connected only when it is both logged in and enabled.
 */
package com.cynerix.domain.integration.usecase

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.repository.IntegrationsRepository

class IntegrationsStatusUseCase(
    private val repository: IntegrationsRepository,
    appDispatchers: AppDispatchers,
) : CoroutineUseCase<IntegrationsStatusUseCase.Params, Boolean>(appDispatchers) {

    data class Params(
        val forceUpdate: Boolean = false,
        val requestType: IntegrationStatusRequestType,
    )

    override suspend fun invokeLogic(param: Params): Boolean {
        val integrations = repository.getAvailableIntegrations(param.forceUpdate)
        return when (param.requestType) {
            // True as soon as any integration is logged in and enabled; an empty list gives false.
            IntegrationStatusRequestType.Any -> integrations.any { isIntegrationConnected(it) }
            IntegrationStatusRequestType.EachType -> checkEachTypeConnected(integrations)
        }
    }

    // Each type (basic, premium) that has an enabled integration needs at least one connected integration.
    private fun checkEachTypeConnected(integrations: List<Integration>): Boolean {
        val enableBasicExist = integrations.any { it.isBasic && it.enable }
        val enablePremiumExist = integrations
            .any { it.isPremium && it.enable }

        val connectedBasicExist =
            integrations.firstOrNull { it.isBasic && isIntegrationConnected(it) }
        val connectedPremiumExist = integrations
            .firstOrNull { it.isPremium && isIntegrationConnected(it) }

        // Example: one enabled basic integration that is not logged in, and no premium ones, gives
        // enableBasicExist true and connectedBasicExist null, so the result is false. With no
        // enabled integrations at all, the result is true, unlike the Any check.
        return !((enableBasicExist && connectedBasicExist == null) ||
                (enablePremiumExist && connectedPremiumExist == null))
    }

    /**
     * Requiring enable here means every connected integration is also an enabled one.
     */
    private fun isIntegrationConnected(integration: Integration) =
        integration.login && integration.enable
}
