/*
 * Implements AuthRepository by pairing AuthNetworkSource calls with SessionSource storage, filling
 * device fields from SystemInfo. The calls depend on order: login stores the device name and mdn,
 * sendPin reads both back and then stores tokens and the latest logged-in mdn. refreshToken stores
 * its tokens through the same helper as sendPin, and logout clears the session, optionally calling
 * the server first.
 */
package com.cynerix.data.auth

import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.auth.model.LoginResult
import com.cynerix.domain.auth.model.SendPinResult
import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.SystemInfo
import java.io.IOException

class AuthRepositoryImpl(
    logRepository: LogRepository,
    private val networkSource: AuthNetworkSource,
    private val sessionSource: SessionSource,
    private val systemInfo: SystemInfo
) : AuthRepository {

    private val log = logRepository.createLogger("AuthRepositoryImpl")

    override val appMode: AppMode
        get() = sessionSource.appMode

    @Throws(IOException::class)
    override suspend fun login(
        mdn: SecureString,
        deviceName: String
    ): LoginResult {
        log.d { "login: mdn = $mdn, deviceName = $deviceName" }
        return networkSource.login(
            deviceId = systemInfo.deviceId,
            deviceName = deviceName,
            mdn = mdn,
            osType = systemInfo.osType,
            osVersion = systemInfo.osVersion,
            clientVersion = systemInfo.appVersion
        ).also {
            // The session is written only after the network call returns, so a throwing login
            // saves nothing.
            sessionSource.saveDeviceName(deviceName)
            sessionSource.saveUserMdn(mdn.value)
        }
    }

    @Throws(IOException::class)
    override suspend fun sendPin(mePin: SecureString): SendPinResult {
        log.d { "sendPin: mePin = $mePin" }
        val deviceName = sessionSource.deviceName
        val mdn = sessionSource.userMdn
        // Fails unless an earlier login saved both values to the session.
        if (deviceName == null || mdn == null) {
            throw IllegalAccessException("Can't request pin without saved mdn and/or device name")
        }
        return networkSource.sendPin(
            deviceId = systemInfo.deviceId,
            deviceName = deviceName,
            mdn = mdn.secure,
            osType = systemInfo.osType,
            osVersion = systemInfo.osVersion,
            clientVersion = systemInfo.appVersion,
            mePin = mePin
        ).also {
            // Tokens are stored first; the latest mdn is saved only if savePinResult returns.
            savePinResult(it)
            sessionSource.saveLatestLoggedInMdn(mdn)
        }
    }

    /**
     * Stores the refresh token, expiration time and access token from one result.
     */
    private fun savePinResult(result: SendPinResult) {
        sessionSource.saveRefreshToken(result.refreshToken.value)
        sessionSource.saveExpirationTime(result.expirationDate)
        sessionSource.saveToken(result.accessToken.value)
    }

    override suspend fun refreshToken(token: SecureString) {
        log.d { "refreshToken: token = $token" }
        networkSource.refreshToken(token).also { result ->
            savePinResult(result)
        }
    }

    override suspend fun logout(withRemote: Boolean) {
        // With withRemote false only the local session is cleared; if the remote logout throws,
        // clearSession is not reached.
        if (withRemote) {
            networkSource.logout()
        }
        sessionSource.clearSession()
    }
}
