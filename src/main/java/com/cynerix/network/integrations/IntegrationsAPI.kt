/*
 * Declares Retrofit suspend calls that list available integrations, fetch an OAuth URL for a
 * service, log a service out, and report an auth result. Each call returns a Response so callers
 * can check the HTTP status.
 */
package com.cynerix.network.integrations

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface IntegrationsAPI {

    @GET("provisioning/api/v1/user/services")
    suspend fun getAvailableIntegrations(): Response<List<RemoteIntegration>>

    @GET("provisioning/api/v1/instances/oauth/{service_id}/url")
    suspend fun getAuthUrl(
        @Path("service_id") serviceId: String,
        @Query("baseUrl") baseUrl: String,
    ): Response<AuthUrlResponse>

    @POST("provisioning/api/v1/instances/oauth/{service_id}/logout")
    suspend fun logoutIntegration(
        @Path("service_id") serviceId: String,
    ): Response<Unit>

    /**
     * This call has no relative path; the whole address comes from the authResultUrl argument.
     */
    @GET
    suspend fun sendAuthResult(
        @Url authResultUrl: String,
    ): Response<Unit>
}
