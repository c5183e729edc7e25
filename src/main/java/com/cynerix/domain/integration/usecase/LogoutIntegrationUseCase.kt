/*
 * Logs the user out of one integration service and then deletes the contacts stored for that
 * service. Both steps run in order inside the use case's coroutine logic.
 */
package com.cynerix.domain.integration.usecase

import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.integration.repository.IntegrationsRepository

class LogoutIntegrationUseCase(
    private val integrationsRepository: IntegrationsRepository,
    private val contactsRepository: ContactRepository,
    appDispatchers: AppDispatchers,
) : CoroutineUseCase<LogoutIntegrationUseCase.Params, Unit>(appDispatchers) {

    private val log = Logger("LogoutIntegrationUseCase")

    /**
     * skipRemote goes straight to the repository logout and defaults to false.
     */
    class Params(val serviceId: String, val skipRemote: Boolean = false)

    override suspend fun invokeLogic(param: Params) {
        log.d("invokeLogic with params: serviceId=${param.serviceId}, skipRemote=${param.skipRemote}")
        integrationsRepository.logoutIntegration(
            serviceId = param.serviceId,
            skipRemote = param.skipRemote,
        )
        // Runs only after logoutIntegration returns; if that call throws, the service's contacts
        // are kept.
        contactsRepository.deleteContactsByService(param.serviceId)
    }
}
