/*
 * Retrofit interface for the auth endpoints. sendPin starts sign-in, login submits a LoginRequest,
 * refreshToken posts the given token in the authorization header along with a fixed refresh_count
 * header, and logout signs out. Each returns the raw Response for the caller to check.
 */
package com.cynerix.network.auth

import com.cynerix.common.HEADER_AUTHORIZATION
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthAPI {

    @POST("auth/api/auth/signin")
    suspend fun sendPin(@Body sendPinRequest: SendPinRequest): Response<SendPinResponse>

    @POST("auth/api/auth/pin")
    suspend fun login(@Body loginRequest: LoginRequest): Response<LoginResponse>

    @Headers("refresh_count:1")
    @POST("auth/api/auth/token/refresh")
    suspend fun refreshToken(@Header(HEADER_AUTHORIZATION) token: String): Response<SendPinResponse>

    @POST("auth/api/auth/signout")
    suspend fun logout(): Response<Unit>
}
