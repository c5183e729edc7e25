/*
 * Adapts DevicesApi calls for the data layer. Each method logs, makes one request and checks for a
 * 2xx status. On success it returns or maps the result. Otherwise it parses the error body with
 * toNetworkError, passes it through defaultErrorHandler from BaseNetworkSource, logs the result
 * and throws it. Callers therefore get a value or an exception and never a failed Response.
 */
package com.cynerix.network.devices

import com.cynerix.data.devices.DevicesNetworkSource
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.devices.Device
import com.cynerix.network.BaseNetworkSource
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.toNetworkError
import com.squareup.moshi.Moshi

class DevicesNetworkSourceImpl(
    logRepository: LogRepository,
    private val api: DevicesApi,
    moshi: Moshi,
    serverErrorMapper: ServerErrorMapper,
) : BaseNetworkSource(logRepository.createLogger("DevicesNetworkSourceImpl"), moshi, serverErrorMapper), DevicesNetworkSource {

    override suspend fun getDevices(): List<Device> {
        log.d("getDevices")

        val response = api.getDevices()
        return if (response.isSuccessful) {
            // A successful response with no body becomes an empty list instead of null.
            val body = response.body().orEmpty()
            log.d("getDevices: success, response = $body")
            body.map { Device(it.id, it.name) }
        } else {
            val error = response.toNetworkError(moshi)
            // defaultErrorHandler turns the parsed network error into the exception that is logged
            // and thrown below.
            val e = defaultErrorHandler(error)
            log.e(e, "getDevices: failed")
            throw e
        }
    }

    override suspend fun deleteDevice(deviceId: String) {
        log.d("deleteDevice: deviceId = $deviceId")

        val response = api.deleteDevice(deviceId)
        // The Unit body is ignored, so success depends only on the status code.
        if (response.isSuccessful) {
            log.d("deleteDevice: success")
        } else {
            val error = response.toNetworkError(moshi)
            val e = defaultErrorHandler(error)
            log.e(e, "deleteDevice: failed")
            throw e
        }
    }

    override suspend fun deactivateAllDevices() {
        log.d("Deactivate all devices")

        val response = api.deactivateAllDevices()
        if (response.isSuccessful) {
            log.d("deactivate all devices: success")
        } else {
            val error = response.toNetworkError(moshi)
            val e = defaultErrorHandler(error)
            log.e(e, "deactivate all devices: failed")
            throw e
        }
    }

}
