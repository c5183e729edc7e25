/*
 * Carries seven required, non-null fields; deviceId and deviceName use the JSON keys devId and
 * devName, and the rest keep their own names.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendPinRequest(
    @Json(name = "devId")
    val deviceId: String,
    @Json(name = "devName")
    val deviceName: String,
    val mdn: SecureString,
    val osType: String,
    val osVersion: String,
    val clientVersion: String,
    val mePin: SecureString
)
