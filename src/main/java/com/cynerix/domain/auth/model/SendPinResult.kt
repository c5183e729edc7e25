/*
 * Holds the access and refresh tokens as SecureString values, plus an expiration date with its
 * time zone.
 */
package com.cynerix.domain.auth.model

import com.cynerix.common.secure.SecureString

import java.time.ZonedDateTime

data class SendPinResult(
    val accessToken: SecureString,
    val refreshToken: SecureString,
    val expirationDate: ZonedDateTime
)
