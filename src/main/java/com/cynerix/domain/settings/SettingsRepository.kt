package com.cynerix.domain.settings

import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.integration.model.IntegrationGroup

import kotlinx.coroutines.flow.Flow

interface SettingsRepository : Repository {

    var preferableSource: IntegrationGroup?

    val isNotificationsEnabled: Boolean

    fun setNotificationEnabled(isEnabled: Boolean)

    /**
     * May emit null because preferableSource itself is nullable.
     */
    fun trackPreferableSource(): Flow<IntegrationGroup?>
}
