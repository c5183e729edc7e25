/*
 * Retrofit endpoint declarations for listing devices, deleting one device by id, and deleting all
 * devices under auth/api/devices.
 */
package com.cynerix.network.devices

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface DevicesApi {

    @GET("auth/api/devices")
    suspend fun getDevices(): Response<List<GetDevicesItem>>

    /**
     * The id fills the {device-id} path segment, which Retrofit URL-encodes by default.
     */
    @DELETE("auth/api/devices/{device-id}")
    suspend fun deleteDevice(@Path("device-id") deviceId: String): Response<Unit>

    @DELETE("auth/api/devices")
    suspend fun deactivateAllDevices(): Response<Unit>

}
