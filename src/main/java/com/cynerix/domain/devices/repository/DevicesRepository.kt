/*
 * Declares suspending device operations for listing devices, deactivating all of them and deleting
 * one by ID, each able to throw IOException.
 */
package com.cynerix.domain.devices.repository

import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.devices.Device
import java.io.IOException

interface DevicesRepository: Repository {
    @Throws(IOException::class)
    suspend fun getDevices(): List<Device>

    @Throws(IOException::class)
    suspend fun deactivateAllDevices()

    @Throws(IOException::class)
    suspend fun deleteDevice(deviceId: String)
}
