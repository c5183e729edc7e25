/*
 * Exposes version info for three backends as separate flows, alongside a suspending refreshBEInfo
 * trigger.
 */
package com.cynerix.domain.backendinfo

import com.cynerix.data.common.markers.Repository
import kotlinx.coroutines.flow.Flow

interface BackendInfoRepository : Repository {

    fun observeCEManagerInfo(): Flow<BackendInfo>

    fun observeAuthInfo(): Flow<BackendInfo>

    fun observeProvisioningInfo(): Flow<BackendInfo>

    suspend fun refreshBEInfo()
}
