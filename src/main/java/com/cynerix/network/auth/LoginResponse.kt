/*
 * Holds the login reply's StatusCode and TransactionId; both are nullable, so either may be
 * absent.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    @Json(name = "StatusCode")
    val statusCode: Int?,
    @Json(name = "TransactionId")
    val transactionId: SecureString?
)
