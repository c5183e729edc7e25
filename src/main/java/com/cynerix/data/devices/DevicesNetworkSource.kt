/*
 * Declares the remote operations on devices: listing them, deleting one by id and deactivating
 * every device at once.
 */
package com.cynerix.data.devices

import com.cynerix.data.common.markers.NetworkSource
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.devices.Device
import java.io.IOException

interface DevicesNetworkSource : NetworkSource {

    @Throws(ServerErrorException::class, IOException::class)
    suspend fun getDevices(): List<Device>

    @Throws(ServerErrorException::class, IOException::class)
    suspend fun deleteDevice(deviceId: String)

    @Throws(ServerErrorException::class, IOException::class)
    suspend fun deactivateAllDevices()
}
