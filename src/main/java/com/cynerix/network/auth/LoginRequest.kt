/*
 * Login request body for Moshi. deviceId and deviceName use the JSON keys devId and devName, and
 * the other properties keep their own names.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "devId") val deviceId: String,
    @Json(name = "devName") val deviceName: String,
    val mdn: SecureString,
    val osType: String,
    val osVersion: String,
    val clientVersion: String
)
