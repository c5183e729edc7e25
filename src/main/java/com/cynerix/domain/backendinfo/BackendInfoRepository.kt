package com.cynerix.domain.backendinfo

import com.cynerix.data.common.markers.Repository
import kotlinx.coroutines.flow.Flow

interface BackendInfoRepository : Repository {

    /**
     * Each flow may emit null, so callers must handle a missing version.
     */
    fun observeCEManagerInfo(): Flow<BackendInfo?>

    fun observeAuthInfo(): Flow<BackendInfo?>

    fun observeProvisioningInfo(): Flow<BackendInfo?>

    suspend fun refreshBEInfo()
}
