/*
 * Contract for the logged-in session state: MDN, device name, access and refresh tokens, expiry,
 * app mode and the latest logged-in MDN. Each value has a synchronous read and a save, and most
 * also have a Flow for tracking changes. clearSession ends the session, and
 * trackLoggedInFromNewMdn reports whether the current login differs from the previous one.
 */
package com.cynerix.domain.user

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.onetalk.AppMode

import java.time.ZonedDateTime

import kotlinx.coroutines.flow.Flow

interface SessionSource : LocalSource {

    val userMdn: String?

    val deviceName: String?

    val token: String?

    val refreshToken: String?

    val latestLoggedInDeviceName: String?

    val appMode: AppMode

    fun isActiveSession(): Boolean

    fun saveUserMdn(mdn: String)

    fun trackUserMdn(): Flow<String?>

    fun saveDeviceName(deviceName: String)

    fun trackDeviceName(): Flow<String?>

    fun saveToken(token: String)

    fun saveRefreshToken(token: String)

    fun trackRefreshToken(): Flow<String?>

    fun trackSessionAvailable(): Flow<Boolean>

    fun saveExpirationTime(expirationTime: ZonedDateTime)

    fun clearSession()

    fun saveAppMode(appMode: AppMode)

    fun trackAppMode(): Flow<AppMode>

    fun saveLatestLoggedInMdn(mdn: String)

    fun trackLoggedInFromNewMdn(): Flow<Boolean>
}
