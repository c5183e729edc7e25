/*
 * Defines the authentication backend contract. login and sendPin are suspending calls that may
 * throw IOException and take their secrets as SecureString. refreshToken and logout declare no
 * exceptions, and appMode exposes the current AppMode.
 */
package com.cynerix.domain.auth.repository

import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.auth.model.LoginResult
import com.cynerix.domain.auth.model.SendPinResult
import com.cynerix.domain.onetalk.AppMode

import java.io.IOException

interface AuthRepository : Repository {

    val appMode: AppMode

    @Throws(IOException::class)
    suspend fun login(mdn: SecureString, deviceName: String): LoginResult

    @Throws(IOException::class)
    suspend fun sendPin(mePin: SecureString): SendPinResult

    suspend fun refreshToken(token: SecureString)

    suspend fun logout(withRemote: Boolean)
}
