/*
 * Runs the login step on the IO dispatcher. Both inputs are validated first; then the trimmed
 * device name and the normalized phone number, wrapped as a SecureString, go to
 * AuthRepository.login. Every exception, including the LoginInputException from validation, is
 * caught and returned as Resource.Error, so callers get failures as values rather than throws. The
 * two public validate methods prepare input the same way login does, so a screen can check fields
 * against the same rules before submitting.
 */
package com.cynerix.domain.auth.usecase

import com.cynerix.common.secure.secure
import com.cynerix.domain.auth.InputError
import com.cynerix.domain.auth.LoginInputException
import com.cynerix.domain.auth.model.LoginResult
import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.auth.utils.AuthValidator
import com.cynerix.domain.auth.utils.AuthValidatorResult
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.utils.PhoneNumberFormatter

import kotlinx.coroutines.withContext

class LoginUseCase(
    private val validator: AuthValidator,
    private val phoneNumberFormatter: PhoneNumberFormatter,
    private val authRepository: AuthRepository,
    private val appDispatchers: AppDispatchers
) {
    /**
     * Returns Resource.Success only when validation passes and the repository call returns
     * normally; any thrown Exception becomes Resource.Error.
     */
    suspend fun login(phoneNumber: String, deviceName: String): Resource<LoginResult> {
        return withContext(appDispatchers.io) {
            try {
                validateInput(phoneNumberArg = phoneNumber, deviceNameArg = deviceName)
                val deviceInfo = deviceName.trim()
                // The formatter runs twice per login, once inside validation and once here, so the
                // number that was validated and the number that is sent come from the same input.
                val securePhoneNumber = phoneNumberFormatter
                    .getNormalizedPhoneNumber(phoneNumber)
                    .secure
                val loginResult = authRepository.login(securePhoneNumber, deviceInfo)
                Resource.Success(loginResult)
            } catch (e: Exception) {
                Resource.Error(e)
            }
        }
    }

    fun validateDeviceName(deviceName: String): AuthValidatorResult {
        // The trimmed copy is validated, and login() sends the same trimmed name.
        val deviceInfoArg = deviceName.trim()
        return validator.validateDeviceName(deviceName = deviceInfoArg)
    }

    fun validatePhoneNumber(phoneNumber: String): AuthValidatorResult {
        // Validation checks the normalized form, which is the same form that login sends.
        val normalizedPhoneNumber = phoneNumberFormatter.getNormalizedPhoneNumber(phoneNumber)
        return validator.validatePhoneNumber(phoneNumber = normalizedPhoneNumber)
    }

    /**
     * Throws LoginInputException when either field fails, and returns normally only when both
     * results equal Valid.
     */
    private fun validateInput(phoneNumberArg: String, deviceNameArg: String) {
        val deviceNameValidationResult = validateDeviceName(deviceName = deviceNameArg)
        val phoneNumberValidationResult = validatePhoneNumber(phoneNumberArg)
        when {
            deviceNameValidationResult == AuthValidatorResult.Valid &&
                    phoneNumberValidationResult == AuthValidatorResult.Valid -> Unit

            else -> {
                // Any non-Valid result is reported as InvalidLength, and a field that passed gets
                // null. For example, a valid device name with an invalid phone number gives
                // phoneNumber = InvalidLength and deviceName = null.
                val deviceNameError = InputError
                    .InvalidLength
                    .takeIf { deviceNameValidationResult != AuthValidatorResult.Valid }
                val phoneNumberInputError = InputError
                    .InvalidLength
                    .takeIf { phoneNumberValidationResult != AuthValidatorResult.Valid }
                throw LoginInputException(
                    phoneNumber = phoneNumberInputError,
                    deviceName = deviceNameError
                )
            }
        }
    }
}
