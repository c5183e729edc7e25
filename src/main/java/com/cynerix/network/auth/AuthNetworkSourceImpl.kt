/*
 * Wraps the authentication API: login, sendPin and refreshToken each build a request, log it and
 * hand it to makeRequestWithReaction from BaseNetworkSource. That helper gets three lambdas: one
 * sends the call, one maps a success body to a domain result, and one reacts to server errors.
 * Known error codes become domain exceptions, and any other code goes to defaultErrorHandler.
 * logout skips that helper and only logs the outcome.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.cynerix.data.auth.AuthNetworkSource
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.auth.DeviceLimitReachedException
import com.cynerix.domain.auth.InputError
import com.cynerix.domain.auth.LoginInputException
import com.cynerix.domain.auth.PinInputException
import com.cynerix.domain.auth.model.LoginResult
import com.cynerix.domain.auth.model.SendPinResult
import com.cynerix.domain.common.model.exceptions.PinExpiredException
import com.cynerix.network.BaseNetworkSource
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.squareup.moshi.Moshi

/**
 * The logger is created with a fixed tag, and moshi and serverErrorMapper are passed to the base
 * class. sendPin reads serverErrorMapper through the inherited member, because the constructor
 * parameter is not stored as a property here.
 */
class AuthNetworkSourceImpl(
    logRepository: LogRepository,
    private val api: AuthAPI,
    moshi: Moshi,
    serverErrorMapper: ServerErrorMapper
) : BaseNetworkSource(
    log = logRepository.createLogger(tag = "AuthNetworkSourceImpl"),
    moshi = moshi,
    serverErrorMapper = serverErrorMapper
), AuthNetworkSource {

    override suspend fun login(
        deviceId: String,
        deviceName: String,
        mdn: SecureString,
        osType: String,
        osVersion: String,
        clientVersion: String
    ): LoginResult {
        val request = LoginRequest(
            deviceId = deviceId,
            deviceName = deviceName,
            mdn = mdn,
            osType = osType,
            osVersion = osVersion,
            clientVersion = clientVersion
        )

        log.d { "login: request body = $request" }

        // On success, statusCode and transactionId are copied into LoginResult. Error code
        // ERROR_0044 is thrown as a LoginInputException that marks the phone number as incorrect.
        return makeRequestWithReaction(
            tag = "login",
            requestAction = { api.login(loginRequest = request) },
            bindingAction = { body -> LoginResult(body.statusCode, body.transactionId) },
            errorHandler = { error ->
                when (error.errorCode) {
                    "ERROR_0044" -> throw LoginInputException(phoneNumber = InputError.Incorrect)
                    else -> defaultErrorHandler(error)
                }
            }
        )
    }

    /**
     * Never throws an Exception: a failed call is caught and logged, and a non-successful response
     * is only logged, so callers cannot tell whether the server logged the device out.
     */
    override suspend fun logout() {
        log.d { "Logout request" }
        try {
            val response = api.logout()
            log.d { "Response from logout: successful = ${response.isSuccessful}" }
        } catch (ex: Exception) {
            log.e(ex) { "Error in logout()" }
        }
    }

    override suspend fun sendPin(
        deviceId: String,
        deviceName: String,
        mdn: SecureString,
        osType: String,
        osVersion: String,
        clientVersion: String,
        mePin: SecureString
    ): SendPinResult {
        val request = SendPinRequest(
            deviceId = deviceId,
            deviceName = deviceName,
            mdn = mdn,
            osType = osType,
            osVersion = osVersion,
            clientVersion = clientVersion,
            mePin = mePin
        )

        log.d { "sendPin body: $request" }

        // Error codes are checked in this order: WRONG_PIN, then DEVICE_LIMIT_REACHED, then
        // ERROR_0073. For example, ERROR_0075 is in DEVICE_LIMIT_REACHED and becomes a
        // DeviceLimitReachedException carrying the mapped server error. A code in none of these
        // cases goes to defaultErrorHandler.
        return makeRequestWithReaction(
            tag = "sendPin",
            requestAction = { api.sendPin(sendPinRequest = request) },
            bindingAction = { body ->
                SendPinResult(
                    accessToken = body.accessToken,
                    refreshToken = body.refreshToken,
                    expirationDate = body.expirationDate
                )
            },
            errorHandler = { error ->
                when (error.errorCode) {
                    in WRONG_PIN -> throw PinInputException(error = InputError.Incorrect)
                    in DEVICE_LIMIT_REACHED -> throw DeviceLimitReachedException(
                        serverError = serverErrorMapper.mapFrom(
                            input = error
                        )
                    )
                    "ERROR_0073" -> throw PinExpiredException(
                        serverError = serverErrorMapper.mapFrom(input = error)
                    )
                    else -> defaultErrorHandler(error)
                }
            }
        )
    }

    /**
     * Sends the token's raw value and maps the reply into the same SendPinResult shape that
     * sendPin returns. No errorHandler is passed, so makeRequestWithReaction's own default
     * handling applies.
     */
    override suspend fun refreshToken(string: SecureString): SendPinResult {
        log.d { "refreshToken: $string" }

        return makeRequestWithReaction(
            tag = "refreshToken",
            requestAction = { api.refreshToken(token = string.value) },
            bindingAction = { response ->
                SendPinResult(
                    accessToken = response.accessToken,
                    refreshToken = response.refreshToken,
                    expirationDate = response.expirationDate
                )
            }
        )
    }

    companion object {
        /**
         * The `in` checks in sendPin match against these arrays by exact string equality. A code
         * listed in both arrays would take the first branch that matches, which is WRONG_PIN.
         */
        private val WRONG_PIN = arrayOf("ERROR_0002", "ERROR_0003", "ERROR_0101", "ERROR_0071", "ERROR_0072", "ERROR_0074")
        private val DEVICE_LIMIT_REACHED = arrayOf("ERROR_0045", "ERROR_0075", "ERROR_0076", "ERROR_0099", "ERROR_0103", "ERROR_0104")
    }
}
