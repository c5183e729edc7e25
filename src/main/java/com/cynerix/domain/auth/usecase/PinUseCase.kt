/*
 * Sends the user's PIN to AuthRepository on the IO dispatcher while counting attempts in instance
 * state. Each call first increments the counter and may stop at the limit, then checks the PIN
 * length, then sends the PIN as a SecureString. Every exception is logged and returned as
 * Resource.Error. Failures classed as internet-connection problems give the attempt back.
 */
package com.cynerix.domain.auth.usecase

import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.auth.AttemptsLimitReachedException
import com.cynerix.domain.auth.InputError
import com.cynerix.domain.auth.PinInputException
import com.cynerix.domain.auth.model.SendPinResult
import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.auth.utils.AuthValidator
import com.cynerix.domain.auth.utils.AuthValidatorResult
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.model.exceptions.isInternetConnectionException

import kotlinx.coroutines.withContext

class PinUseCase(
    private val validator: AuthValidator,
    private val authRepository: AuthRepository,
    private val appDispatchers: AppDispatchers
) {

    /**
     * Counts sendPin calls since the last reset; a success does not reset it, and only reaching
     * the limit does.
     */
    private var attempts: Int = 0

    private val log = Logger("PinUseCase")

    suspend fun sendPin(mePin: String): Resource<SendPinResult> = withContext(appDispatchers.io) {
        log.d { "sendPin: mePin = ${mePin.secure}" }
        try {
            // With a limit of 3, calls one and two proceed, while call three makes attempts 3,
            // resets it to 0 and returns Error wrapping AttemptsLimitReachedException.
            attempts++
            if (attempts >= REQUEST_PIN_ATTEMPTS_LIMIT) {
                attempts = 0
                throw AttemptsLimitReachedException()
            }
            val pinValidationResult = validatePin(mePin)
            // Only an InvalidLength result stops the call here, and the attempt counted above
            // still stands.
            if (pinValidationResult is AuthValidatorResult.InvalidLength) {
                throw PinInputException(InputError.InvalidLength)
            }
            val pin = mePin.secure
            val result = authRepository.sendPin(pin)
            Resource.Success(result)
        } catch (e: Exception) {
            log.e(throwable = e) { "sendPin: failed" }
            // Do not count attempts if it failed because of internet connection
            if (e.isInternetConnectionException()) {
                attempts--
            }
            Resource.Error(e)
        }
    }

    fun validatePin(mePin: String): AuthValidatorResult = validator.validatePin(mePin = mePin)

    companion object {
        // The check is attempts >= 3 after incrementing, so at most two sends reach the repository
        // per cycle unless connection failures give attempts back.
        private const val REQUEST_PIN_ATTEMPTS_LIMIT = 3
    }
}
