/*
 * Defines the contract the integration use cases depend on: observing or loading the available
 * integrations, reading them from caches, getting an auth URL, logging a service in or out, and
 * finding one integration by its service id.
 */
package com.cynerix.domain.integration.repository

import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.integration.model.AuthUrlResult
import com.cynerix.domain.integration.model.Integration
import java.io.IOException
import kotlinx.coroutines.flow.Flow

interface IntegrationsRepository : Repository {

    fun observeAvailableIntegrations(): Flow<List<Integration>>

    /**
     * forceUpdate defaults to false, so callers that pass nothing get whatever the implementation
     * does for the non-forced case.
     */
    suspend fun getAvailableIntegrations(forceUpdate: Boolean = false): List<Integration>

    fun getIntegrationsInMemoryCache(): List<Integration>

    suspend fun getIntegrationsFromCache(): List<Integration>
    @Throws(IOException::class)
    suspend fun getAuthUrl(serviceId: String): AuthUrlResult
    suspend fun loginIntegration(serviceId: String)

    suspend fun logoutIntegration(serviceId: String, skipRemote: Boolean)
    suspend fun findIntegration(serviceId: String): Integration?
}
