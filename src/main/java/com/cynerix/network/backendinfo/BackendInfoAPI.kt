/*
 * Retrofit endpoints that each fetch one backend service's build information as a
 * RemoteBackendInfo response.
 */
package com.cynerix.network.backendinfo

import retrofit2.Response
import retrofit2.http.GET

interface BackendInfoAPI {
    @GET("cemanager/build-info")
    suspend fun getCEManagerInfo(): Response<RemoteBackendInfo>

    @GET("auth/build-info")
    suspend fun getAuthServiceInfo(): Response<RemoteBackendInfo>

    @GET("provisioning/build-info")
    suspend fun getProvisioningServiceInfo() : Response<RemoteBackendInfo>
}
