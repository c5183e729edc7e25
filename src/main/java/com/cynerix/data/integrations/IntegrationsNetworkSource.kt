/*
 * Declares the remote integration operations: listing available services, fetching an
 * authorization URL for a service, posting back the result URL, and logging a service out.
 */
package com.cynerix.data.integrations

import com.cynerix.data.common.markers.NetworkSource
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.integration.model.AuthUrlResult
import com.cynerix.domain.integration.model.Integration
import java.io.IOException

interface IntegrationsNetworkSource : NetworkSource {

    @Throws(ServerErrorException::class)
    suspend fun getAvailableIntegrations(): List<Integration>

    @Throws(ServerErrorException::class, IOException::class)
    suspend fun getAuthUrl(serviceId: String): AuthUrlResult

    /**
     * Declares Exception broadly, so Java callers must handle any checked exception here.
     */
    @Throws(Exception::class)
    suspend fun sendAuthResult(resultUrl: String): Boolean

    @Throws(ServerErrorException::class)
    suspend fun logoutIntegration(serviceId: String)
}
