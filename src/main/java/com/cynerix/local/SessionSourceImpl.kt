/*
 * Persists session state as strings in a SimpleDataSource under the Keys constants. Each value is
 * read directly through a getter or observed as a Flow from trackString. Expiry is stored as UTC
 * text and compared with the current time. Session availability is derived from the refresh token.
 * Clearing writes empty strings instead of removing keys, so every reader treats null and empty
 * alike.
 */
package com.cynerix.local

import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.datasource.SimpleDataSource
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory

import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class SessionSourceImpl constructor(
    private val dataSource: SimpleDataSource
) : SessionSource {

    /**
     * Used only by saveExpirationTime to produce the stored expiry text.
     */
    private val formatter: DateTimeFormatter = DateTimeFormatterFactory.createServerDateTimeFormatter()

    override fun trackUserMdn(): Flow<String?> {
        return dataSource.trackString(Keys.USER_MDN)
    }

    override val userMdn: String?
        get() = dataSource.getString(Keys.USER_MDN)

    override fun saveUserMdn(mdn: String) {
        dataSource.putString(Keys.USER_MDN, mdn)
    }

    override fun trackDeviceName(): Flow<String?> {
        return dataSource.trackString(Keys.DEVICE_NAME)
    }

    override val deviceName: String?
        get() = dataSource.getString(Keys.DEVICE_NAME)

    override fun saveDeviceName(deviceName: String) {
        dataSource.putString(Keys.DEVICE_NAME, deviceName)
    }

    override val token: String?
        get() = dataSource.getString(Keys.TOKEN)

    override fun saveToken(token: String) {
        dataSource.putString(Keys.TOKEN, token)
    }

    override fun saveExpirationTime(expirationTime: ZonedDateTime) {
        // Converting to UTC first gives the stored text the same offset, whatever zone the caller
        // passed.
        dataSource.putString(
            Keys.EXPIRATION_TIME,
            formatter.format(expirationTime.withZoneSameInstant(ZoneOffset.UTC))
        )
    }

    override fun saveRefreshToken(token: String) {
        dataSource.putString(Keys.REFRESH_TOKEN, token)
    }

    override val refreshToken: String?
        get() = dataSource.getString(Keys.REFRESH_TOKEN)

    override fun trackRefreshToken(): Flow<String?> {
        return dataSource.trackString(Keys.REFRESH_TOKEN)
    }

    override fun isActiveSession(): Boolean {
        val expiredDate = dataSource.getString(Keys.EXPIRATION_TIME)
        // Covers both an expiry that was never saved and one blanked by clearSession.
        if (expiredDate.isNullOrEmpty()) {
            return false
        }
        val expiration = ZonedDateTime.parse(expiredDate).withZoneSameInstant(ZoneId.systemDefault())
        // The check is strict, so an expiry equal to the current instant already counts as ended.
        return ZonedDateTime.now().isBefore(expiration)
    }

    override fun trackSessionAvailable(): Flow<Boolean> {
        // An empty string left by clearSession maps to false, just as a missing key does.
        return trackRefreshToken().map { !it.isNullOrEmpty() }
    }

    override fun saveAppMode(appMode: AppMode) {
        dataSource.putString(Keys.APP_MODE, appMode.name)
    }

    override val appMode: AppMode
        get() {
            val appMode = dataSource.getString(Keys.APP_MODE)
            return if (appMode.isNullOrEmpty()) {
                AppMode.UNKNOWN
            } else {
                // valueOf throws IllegalArgumentException when the stored text is not the name of
                // an AppMode constant.
                AppMode.valueOf(appMode)
            }
        }

    override fun trackAppMode(): Flow<AppMode> {
        return dataSource.trackString(Keys.APP_MODE).map {
            if (it.isNullOrEmpty()) {
                AppMode.UNKNOWN
            } else {
                AppMode.valueOf(it)
            }
        }
    }

    override fun saveLatestLoggedInMdn(mdn: String) {
        dataSource.putString(Keys.LATEST_LOGGED_IN_MDN, mdn)
    }

    override fun trackLoggedInFromNewMdn(): Flow<Boolean> {
        // combine emits only after all three flows have produced a value. Example: current "A",
        // refresh token present and latest "B" gives true; latest "A", or an empty current MDN,
        // gives false.
        return combine(
            trackUserMdn(),
            trackSessionAvailable(),
            trackLatestLoggedInMdn()
        ) { currentMdn, isSessionAvailable, latestMdn ->
            return@combine !currentMdn.isNullOrEmpty() && isSessionAvailable && latestMdn != currentMdn
        }
    }

    override fun clearSession() {
        // This must run before saveDeviceName clears the name below, or an empty value would be
        // copied. The latest logged-in MDN is not cleared, so the next login can still be compared
        // with it.
        dataSource.putString(Keys.LATEST_LOGGED_IN_DEVICE_NAME, deviceName.orEmpty())

        saveToken("")
        saveDeviceName("")
        saveUserMdn("")
        saveRefreshToken("")
        dataSource.putString(Keys.EXPIRATION_TIME, "")
    }

    override val latestLoggedInDeviceName: String?
        get() = dataSource.getString(Keys.LATEST_LOGGED_IN_DEVICE_NAME)

    private fun trackLatestLoggedInMdn(): Flow<String?> {
        return dataSource.trackString(Keys.LATEST_LOGGED_IN_MDN)
    }
}
