/*
 * Fetches info on three backend services, retrying responses whose error code isRetryCode accepts
 * and mapping successful bodies to BackendInfo through the mapper. Each method runs the same loop.
 * It requests, returns the mapped body on success, and otherwise converts the response to a
 * NetworkServerError with moshi. A non-retry code is logged and thrown at once through
 * defaultErrorHandler. A retry code repeats the request until the counter passes
 * MAX_REQUEST_RETRY_COUNT, then the last error is thrown. log, moshi and defaultErrorHandler come
 * from BaseNetworkSource, which gets a logger named after this class.
 */
package com.cynerix.network.backendinfo

import com.cynerix.data.backendinfo.BackendInfoNetworkSource
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.backendinfo.BackendInfo
import com.cynerix.network.BaseNetworkSource
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.model.NetworkServerError
import com.cynerix.network.common.toNetworkError
import com.squareup.moshi.Moshi

class BackendInfoNetworkSourceImpl(
    private val api: BackendInfoAPI,
    private val mapper: RemoteBackendInfoMapper,
    log: LogRepository,
    moshi: Moshi,
    errorMapper: ServerErrorMapper,
) : BaseNetworkSource(log.createLogger("BackendInfoNetworkSourceImpl"), moshi, errorMapper),
    BackendInfoNetworkSource {

    override suspend fun getAuthServiceInfo(): BackendInfo {
        val callName = "getAuthServiceInfo"
        // Assigned on every failed attempt before the loop condition runs, so after the loop it
        // holds the last attempt's error.
        var error: NetworkServerError
        // The while check compares the value before incrementing, so with MAX_REQUEST_RETRY_COUNT
        // of 2 the request runs up to three times (0<2, 1<2, then 2<2 fails).
        var requestCounter = 0
        // Retry codes are retried while this call's request counter allows it
        do {
            log.d(callName)
            val response = api.getAuthServiceInfo()
            if (response.isSuccessful) {
                val body = response.body()
                log.d("$callName success: response = $body")
                return mapper.mapFrom(body!!)
            }
            error = response.toNetworkError(moshi)
            if (!isRetryCode(error.code)) {
                log.e("$callName network error: $error")
                throw defaultErrorHandler(error)
            }
        } while (requestCounter++ < MAX_REQUEST_RETRY_COUNT)
        // Reached only when every attempt returned a retry code.
        log.e("$callName network error: $error")
        throw defaultErrorHandler(error)
    }

    override suspend fun getProvisioningServiceInfo(): BackendInfo {
        val callName = "getProvisioningServiceInfo"
        var error: NetworkServerError
        var requestCounter = 0
        // Retry codes are retried while this call's request counter allows it
        do {
            log.d(callName)
            val response = api.getProvisioningServiceInfo()
            if (response.isSuccessful) {
                val body = response.body()
                log.d("$callName success: response = $body")
                return mapper.mapFrom(body!!)
            }
            // Same flow as getAuthServiceInfo, only against the provisioning endpoint.
            error = response.toNetworkError(moshi)
            if (!isRetryCode(error.code)) {
                log.e("$callName network error: $error")
                throw defaultErrorHandler(error)
            }
        } while (requestCounter++ < MAX_REQUEST_RETRY_COUNT)
        log.e("$callName network error: $error")
        throw defaultErrorHandler(error)
    }

    override suspend fun getCEManagerServiceInfo(): BackendInfo {
        val callName = "getCEManagerServiceInfo"
        var error: NetworkServerError
        var requestCounter = 0
        // Retry codes are retried while this call's request counter allows it
        do {
            log.d(callName)
            // The API call is getCEManagerInfo, but the retry flow matches the other two methods.
            val response = api.getCEManagerInfo()
            if (response.isSuccessful) {
                val body = response.body()
                log.d("$callName success: response = $body")
                return mapper.mapFrom(body!!)
            }
            error = response.toNetworkError(moshi)
            if (!isRetryCode(error.code)) {
                log.e("$callName network error: $error")
                throw defaultErrorHandler(error)
            }
        } while (requestCounter++ < MAX_REQUEST_RETRY_COUNT)
        log.e("$callName network error: $error")
        throw defaultErrorHandler(error)
    }
}
