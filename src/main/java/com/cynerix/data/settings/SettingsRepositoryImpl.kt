/*
 * Keeps the notification switch and the preferred integration group as key-value entries in
 * SimpleDataSource. When the session reports a login from a new MDN, both entries are removed. The
 * init collector runs in the app scope for as long as the repository exists. Reads fall back to
 * defaults when a key is missing, and trackPreferableSource emits a group on every change of the
 * stored string.
 */
package com.cynerix.data.settings

import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.domain.settings.SettingsRepository
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.datasource.SimpleDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class SettingsRepositoryImpl(
    private val simpleDataSource: SimpleDataSource,
    appScope: AppCoroutineScope,
    sessionSource: SessionSource,
) : SettingsRepository {

    private val log = Logger("SettingsRepositoryImpl")

    init {
        // filter keeps only true emissions, so false never clears anything; runCatching stops a
        // failing clear from ending the collection.
        sessionSource.trackLoggedInFromNewMdn()
            .filter { it }
            .onEach { runCatching { clearSettings() } }
            .launchIn(appScope)
    }

    override fun setNotificationEnabled(enabled: Boolean) {
        log.d { "setNotificationEnabled -> $enabled" }
        simpleDataSource.putBoolean(Keys.NOTIFICATIONS_ENABLED, enabled)
    }

    override fun isNotificationsEnabled(): Boolean {
        // True when the key was never written or has been removed by clearSettings.
        return simpleDataSource.getBoolean(Keys.NOTIFICATIONS_ENABLED, true)
    }

    override fun setPreferableSource(group: IntegrationGroup) {
        log.d { "setPreferableSource -> ${group.name}" }
        simpleDataSource.putString(Keys.PREFERABLE_SOURCE, group.name)
    }

    /**
     * A missing or empty value gives BASIC; any other stored name must match a constant exactly,
     * since valueOf throws IllegalArgumentException otherwise, unlike the lookup in
     * trackPreferableSource.
     */
    override fun getPreferableSource(): IntegrationGroup = simpleDataSource
        .getString(Keys.PREFERABLE_SOURCE)
        ?.takeIf { it.isNotEmpty() }
        ?.let { name -> IntegrationGroup.valueOf(name) }
        ?: IntegrationGroup.BASIC

    override fun trackPreferableSource(): Flow<IntegrationGroup> = simpleDataSource
        .trackString(key = Keys.PREFERABLE_SOURCE)
        .map { name -> IntegrationGroup.values().find { it.name == name } ?: IntegrationGroup.BASIC }

    private fun clearSettings() {
        log.d { "clearSettings" }
        // After removal the getters return their defaults, true for notifications and BASIC for
        // the source.
        simpleDataSource.removeKeys(Keys.NOTIFICATIONS_ENABLED, Keys.PREFERABLE_SOURCE)
    }

    /**
     * These strings are the persisted key names; changing one leaves values stored under the old
     * name unread.
     */
    private object Keys {
        const val NOTIFICATIONS_ENABLED = "notifications_enabled"
        const val PREFERABLE_SOURCE = "preferable_source"
    }
}
