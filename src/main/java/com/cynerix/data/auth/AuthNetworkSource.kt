/*
 * Declares the network calls for logging a device in, submitting a PIN, refreshing a token and
 * logging out remotely. Login and PIN submission send the same device and client fields, the PIN
 * call adding the PIN; PIN submission and token refresh both return SendPinResult.
 */
package com.cynerix.data.auth

import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.markers.NetworkSource
import com.cynerix.domain.auth.model.LoginResult
import com.cynerix.domain.auth.model.SendPinResult
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import java.io.IOException

interface AuthNetworkSource : NetworkSource {
    /**
     * Login and PIN submission declare ServerErrorException and IOException, while token refresh
     * declares only ServerErrorException.
     */
    @Throws(ServerErrorException::class, IOException::class)
    suspend fun login(
        deviceId: String,
        deviceName: String,
        mdn: SecureString,
        osType: String,
        osVersion: String,
        clientVersion: String
    ): LoginResult

    @Throws(ServerErrorException::class, IOException::class)
    suspend fun sendPin(
        deviceId: String,
        deviceName: String,
        mdn: SecureString,
        osType: String,
        osVersion: String,
        clientVersion: String,
        mePin: SecureString
    ): SendPinResult

    @Throws(ServerErrorException::class)
    suspend fun refreshToken(
        refreshToken: SecureString
    ): SendPinResult

    /**
     * Declares no checked exceptions.
     */
    suspend fun logout()
}
