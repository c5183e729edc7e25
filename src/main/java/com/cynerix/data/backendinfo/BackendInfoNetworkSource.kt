package com.cynerix.data.backendinfo

import com.cynerix.data.common.markers.NetworkSource
import com.cynerix.domain.backendinfo.BackendInfo

/**
 * Marked as a NetworkSource; each suspend call makes its own request, and all three services
 * report through the same BackendInfo shape.
 */
interface BackendInfoNetworkSource: NetworkSource {

    /**
     * Retrieves information about the auth service using a network request.
     *
     * @return [BackendInfo] object containing the auth service information.
     */
    suspend fun getAuthServiceInfo(): BackendInfo

    /**
     * Retrieves information about the CE manager service using a network request.
     *
     * @return [BackendInfo] object containing the CE manager service information.
     */
    suspend fun getCEManagerServiceInfo(): BackendInfo

    /**
     * Fetches provisioning information for the service from the backend.
     *
     * @return [BackendInfo] object containing the provisioning information.
     */
    suspend fun getProvisioningServiceInfo(): BackendInfo
}
