/*
 * Wraps the integrations API in BaseNetworkSource's makeNetworkRequest so that responses become
 * domain types. Three of the four methods each pass that helper a request name, the API call and a
 * mapper. getAuthUrl also passes an error handler. sendAuthResult calls the API directly and
 * returns only the response's success flag.
 */
package com.cynerix.network.integrations

import com.cynerix.data.integrations.IntegrationsNetworkSource
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.model.exceptions.IntegrationConflictException
import com.cynerix.domain.integration.model.AuthUrlResult
import com.cynerix.domain.integration.model.Integration
import com.cynerix.network.BaseNetworkSource
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.model.NetworkServerError
import com.cynerix.network.common.url.AppUrlProvider
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * The logger is created under the class name and passed, with moshi and serverErrorMapper, to the
 * base class.
 */
internal class IntegrationsNetworkSourceImpl(
    logRepository: LogRepository,
    private val api: IntegrationsAPI,
    private val integrationsMapper: IntegrationsMapper,
    private val appUrlProvider: AppUrlProvider,
    moshi: Moshi,
    serverErrorMapper: ServerErrorMapper,
) : BaseNetworkSource(logRepository.createLogger("IntegrationsNetworkSourceImpl"), moshi, serverErrorMapper), IntegrationsNetworkSource {

    override suspend fun getAvailableIntegrations(): List<Integration> {
        return makeNetworkRequest(
            requestName = "getAvailableIntegrations",
            request = api::getAvailableIntegrations,
            mapper = { it.map(integrationsMapper::mapFrom) },
        )
    }

    @Throws(IOException::class)
    override suspend fun getAuthUrl(serviceId: String): AuthUrlResult {
        log.d { "getAuthUrl: serviceId = $serviceId" }
        return makeNetworkRequest(
            requestName = "getAuthUrl",
            request = { api.getAuthUrl(serviceId, "${appUrlProvider.baseUrl()}/provisioning") },
            mapper = { AuthUrlResult(oauthUrl = it.oauthUrl) },
            // ERROR_0012 means the integration is already connected elsewhere
            errorHandler = { error: NetworkServerError ->
                when (error.errorCode) {
                    "ERROR_0012" -> IntegrationConflictException(serverErrorMapper.mapFrom(error))
                    else -> defaultErrorHandler(error)
                }
            },
        )
    }

    override suspend fun logoutIntegration(serviceId: String) {
        log.d { "logoutIntegration: serviceId = $serviceId" }
        return makeNetworkRequest(
            requestName = "logoutIntegration",
            request = { api.logoutIntegration(serviceId = serviceId) },
            mapper = { },
        )
    }

    override suspend fun sendAuthResult(resultUrl: String): Boolean {
        log.d { "sendAuthResult: resultUrl = $resultUrl" }
        // This call skips makeNetworkRequest, so an unsuccessful response returns false and does
        // not pass through the shared error mapping.
        val response = api.sendAuthResult(authResultUrl = resultUrl)
        log.d { "sendAuthResult: success = ${response.isSuccessful}" }
        return response.isSuccessful
    }
}
