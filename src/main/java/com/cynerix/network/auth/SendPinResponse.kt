/*
 * Models a JSON object with required access_token, refresh_token and expires_in; expires_in maps
 * to a ZonedDateTime, so Moshi needs an adapter for that type.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
data class SendPinResponse(
    @Json(name = "access_token")
    val accessToken: SecureString,
    @Json(name = "expires_in")
    val expirationDate: ZonedDateTime,
    @Json(name = "refresh_token")
    val refreshToken: SecureString
)
