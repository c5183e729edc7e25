/*
 * Implements the devices repository by logging each call at debug level and then passing it
 * straight to DevicesNetworkSource, with no caching, so server and I/O exceptions reach the caller
 * unchanged.
 */
package com.cynerix.data.devices

import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.devices.Device
import com.cynerix.domain.devices.repository.DevicesRepository

internal class DevicesRepositoryImpl(
    logRepository: LogRepository,
    private val networkSource: DevicesNetworkSource,
) : DevicesRepository {

    /**
     * The tag is this class's simple name; orEmpty only satisfies the nullable type.
     */
    private val log = logRepository.createLogger(DevicesRepositoryImpl::class.simpleName.orEmpty())

    override suspend fun getDevices(): List<Device> {
        log.d { "getDevices" }
        return networkSource.getDevices()
    }

    override suspend fun deleteDevice(deviceId: String) {
        log.d { "deleteDevice: deviceId = $deviceId" }
        networkSource.deleteDevice(deviceId = deviceId)
    }

    override suspend fun deactivateAllDevices() {
        log.d { "deactivate all devices" }
        networkSource.deactivateAllDevices()
    }
}
