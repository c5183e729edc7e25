/*
 * Contract for the preferred integration group and the notification toggle, with synchronous get
 * and set calls plus a Flow that tracks changes to the preferred source.
 */
package com.cynerix.domain.settings

import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.integration.model.IntegrationGroup

import kotlinx.coroutines.flow.Flow

interface SettingsRepository : Repository {

    fun getPreferableSource(): IntegrationGroup

    fun setPreferableSource(group: IntegrationGroup)

    fun isNotificationsEnabled(): Boolean

    fun setNotificationEnabled(isEnabled: Boolean)

    fun trackPreferableSource(): Flow<IntegrationGroup>
}
