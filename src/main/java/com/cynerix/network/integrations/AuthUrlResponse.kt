/*
 * Carries the OAuth URL string read from the auth-URL endpoint's JSON response.
 */
package com.cynerix.network.integrations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthUrlResponse(
    val oauthUrl: String
)
