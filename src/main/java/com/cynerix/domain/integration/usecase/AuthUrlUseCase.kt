/*
 * Wraps getting the auth URL and marking a service as logged in, turning both into Resource
 * results. Each call runs on the IO dispatcher. Any thrown Exception is logged and returned as
 * Resource.Error, so callers branch on the result instead of catching.
 */
package com.cynerix.domain.integration.usecase

import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.integration.model.AuthUrlResult
import com.cynerix.domain.integration.repository.IntegrationsRepository
import kotlinx.coroutines.withContext

class AuthUrlUseCase(
    private val integrationsRepository: IntegrationsRepository,
    private val appDispatchers: AppDispatchers,
) {

    private val log = Logger("AuthUrlUseCase")

    /**
     * Returns Success holding the repository's AuthUrlResult. The catch takes any Exception,
     * including the declared IOException, and hands it back inside Error.
     */
    suspend operator fun invoke(serviceId: String): Resource<AuthUrlResult> {
        return withContext(appDispatchers.io) {
            try {
                val authUrl = integrationsRepository.getAuthUrl(serviceId)
                return@withContext Resource.Success(authUrl)
            } catch (e: Exception) {
                log.error(e, "invoke: failed")
                return@withContext Resource.Error(e)
            }
        }
    }

    /**
     * loginIntegration returns nothing, so success carries only Unit, while a failure is logged
     * under this method's own tag and returned as Error.
     */
    suspend fun markIntegrationAuthorized(serviceId: String): Resource<Unit> {
        return withContext(appDispatchers.io) {
            try {
                integrationsRepository.loginIntegration(serviceId)
                return@withContext Resource.Success(Unit)
            } catch (e: Exception) {
                log.error(e, "markIntegrationAuthorized: failed")
                return@withContext Resource.Error(e)
            }
        }
    }

}
