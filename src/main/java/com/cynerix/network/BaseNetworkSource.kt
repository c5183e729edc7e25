/*
 * Gives network sources one shared way to run a Retrofit call, log it, retry it on a few HTTP
 * codes, and turn a failed response into a domain exception. Every request helper runs the same
 * loop: call the supplied function, return the body on success, otherwise parse the error body
 * with toNetworkError and either try again or throw whatever the error handler builds. The error
 * handler defaults to defaultErrorHandler, which maps the parsed error through serverErrorMapper
 * and picks an exception type by its error code. Callers may pass their own handler instead.
 */
package com.cynerix.network

import com.cynerix.common.Mapper
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.model.exceptions.IntegrationProfileNotFoundException
import com.cynerix.domain.common.model.exceptions.IntegrationUnauthorizedException
import com.cynerix.domain.common.model.exceptions.IntegrationsChangedException
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.common.model.exceptions.ServiceUnavailableException
import com.cynerix.domain.common.model.exceptions.UserNotFoundException
import com.cynerix.network.common.toNetworkError
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.model.NetworkServerError
import com.squareup.moshi.Moshi
import retrofit2.Response

abstract class BaseNetworkSource(
    protected val log: Logger,
    protected val moshi: Moshi,
    protected val serverErrorMapper: ServerErrorMapper,
) {

    /**
     * Initialised after the constructor properties, so serverErrorMapper is ready when it runs.
     * The mapped error goes into every exception it builds, while the raw errorCode string only
     * chooses the type. The three exact codes are checked first, then the two companion arrays,
     * and any other code falls through to ServerErrorException.
     */
    protected val defaultErrorHandler: (NetworkServerError) -> Exception = { networkError ->
        val error = serverErrorMapper.mapFrom(networkError)
        when (networkError.errorCode) {
            "ERROR_0001" -> UserNotFoundException(error)
            "ERROR_0021" -> IntegrationProfileNotFoundException(error)
            "ERROR_0027" -> IntegrationUnauthorizedException(error)
            in SERVICE_UNAVAILABLE -> ServiceUnavailableException(error)
            in INTEGRATIONS_CHANGED -> IntegrationsChangedException(error)
            else -> ServerErrorException(error)
        }
    }

    /**
     * Maps the successful body through mapper. If a successful response has a null body, the !!
     * throws a NullPointerException, which does not pass through errorHandler.
     */
    protected fun <T, R> request(
        methodName: String,
        mapper: Mapper<T, R>,
        function: () -> Response<T>,
        errorHandler: (NetworkServerError) -> Exception = defaultErrorHandler
    ): R {
        // Each call keeps its own retry count, so concurrent calls never share or reset
        // each other's attempts.
        var requestCounter = 0
        var error: NetworkServerError
        do {
            log.d(methodName)
            val response = function()

            if (response.isSuccessful) {
                log.d("$methodName success: response = ${response.body()}")
                return mapper.mapFrom(response.body()!!)
            } else {
                // The error is kept outside the loop so that the limit check below can throw it
                // after the last retryable attempt.
                error = response.toNetworkError(moshi)
                if (!isRetryCode(error.code)) {
                    log.e("$methodName network error: $error")
                    throw errorHandler(error)
                }
            }
            // The counter is compared before it is incremented. On the first retryable failure 0
            // >= 1 is false, so the loop calls function again. On the second, 1 >= 1 is true and
            // the error is thrown, so a call runs at most twice. The loop does not pause between
            // attempts.
            if (requestCounter++ >= MAX_REQUEST_RETRY_COUNT) {
                log.e("$methodName network error: $error")
                throw errorHandler(error)
            }
        } while (true)
    }

    /**
     * Runs the same loop as request, but the body is a list and each element is mapped separately.
     * An empty list comes back as an empty list.
     */
    protected fun <T, R> requestList(
        methodName: String,
        mapper: Mapper<T, R>,
        function: () -> Response<List<T>>,
        errorHandler: (NetworkServerError) -> Exception = defaultErrorHandler
    ): List<R> {
        var requestCounter = 0
        var error: NetworkServerError
        do {
            log.d(methodName)
            val response = function()

            if (response.isSuccessful) {
                log.d("$methodName success: response = ${response.body()}")
                return response.body()!!.map { mapper.mapFrom(it) }
            } else {
                error = response.toNetworkError(moshi)
                if (!isRetryCode(error.code)) {
                    log.e("$methodName network error: $error")
                    throw errorHandler(error)
                }
            }
            if (requestCounter++ >= MAX_REQUEST_RETRY_COUNT) {
                log.e("$methodName network error: $error")
                throw errorHandler(error)
            }
        } while (true)
    }

    /**
     * Returns the body without mapping it. Because function is a suspend lambda, this can only be
     * called from a coroutine or another suspend function.
     */
    protected suspend fun <T> tryRequest(
        methodName: String,
        function: suspend () -> Response<T>,
        errorHandler: (NetworkServerError) -> Exception = defaultErrorHandler
    ): T {
        var requestCounter = 0
        var error: NetworkServerError
        do {
            log.d(methodName)
            val response = function()

            if (response.isSuccessful) {
                log.d("$methodName success: response = ${response.body()}")
                return response.body()!!
            } else {
                error = response.toNetworkError(moshi)
                if (!isRetryCode(error.code)) {
                    log.e("$methodName network error: $error")
                    throw errorHandler(error)
                }
            }
            if (requestCounter++ >= MAX_REQUEST_RETRY_COUNT) {
                log.e("$methodName network error: $error")
                throw errorHandler(error)
            }
        } while (true)
    }

    /**
     * tryRequest with the raw body handed to mapper, for the sources that map with a lambda.
     */
    protected suspend fun <T, R> makeNetworkRequest(
        requestName: String,
        request: suspend () -> Response<T>,
        mapper: (T) -> R,
        errorHandler: (NetworkServerError) -> Exception = defaultErrorHandler
    ): R = mapper(tryRequest(requestName, request, errorHandler))

    /**
     * Only forwards to makeNetworkRequest under different parameter names, so its retry and error
     * behaviour is identical.
     */
    protected suspend fun <T, R> makeRequestWithReaction(
        tag: String,
        requestAction: suspend () -> Response<T>,
        bindingAction: (T) -> R,
        errorHandler: (NetworkServerError) -> Exception = defaultErrorHandler
    ): R = makeNetworkRequest(tag, requestAction, bindingAction, errorHandler)

    /**
     * Non-suspending counterpart of tryRequest. It returns the raw body with the same retry limit,
     * logging and null-body behaviour as the mapped request above.
     */
    protected fun <T> request(
        methodName: String,
        function: () -> Response<T>,
        errorHandler: (NetworkServerError) -> Exception = defaultErrorHandler
    ): T {
        var requestCounter = 0
        var error: NetworkServerError
        do {
            log.d(methodName)
            val response = function()

            if (response.isSuccessful) {
                log.d("$methodName success: response = ${response.body()}")
                return response.body()!!
            } else {
                error = response.toNetworkError(moshi)
                if (!isRetryCode(error.code)) {
                    log.e("$methodName network error: $error")
                    throw errorHandler(error)
                }
            }
            if (requestCounter++ >= MAX_REQUEST_RETRY_COUNT) {
                log.e("$methodName network error: $error")
                throw errorHandler(error)
            }
        } while (true)
    }

    // Gateway-style failures that are worth retrying
    protected fun isRetryCode(code: Int): Boolean {
        // Any other non-success code, including other 5xx codes, is thrown at once without a
        // retry.
        return code == 502
                || code == 504
                || code == 512
    }

    companion object {
        /**
         * Matched with in, so any code listed here produces IntegrationsChangedException.
         */
        private val INTEGRATIONS_CHANGED = arrayOf(
            "ERROR_0008",
            "ERROR_0020",
            "ERROR_0028"
        )

        private val SERVICE_UNAVAILABLE = arrayOf(
            "ERROR_0004",
            "ERROR_0102"
        )

        /**
         * Counts retries, not attempts: a value of 1 allows one extra call after the first.
         */
        const val MAX_REQUEST_RETRY_COUNT = 1
    }

}
