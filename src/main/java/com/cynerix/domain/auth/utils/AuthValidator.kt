/*
 * Checks phone numbers, device names and PINs by length alone and returns
 * AuthValidatorResult.Valid or InvalidLength; the characters themselves are never inspected.
 */
package com.cynerix.domain.auth.utils

class AuthValidator {

    fun validatePhoneNumber(
        phoneNumber: String
    ) = if (phoneNumber.length != PHONE_NUMBER_LENGTH) {
        AuthValidatorResult.InvalidLength
    } else {
        AuthValidatorResult.Valid
    }

    fun validateDeviceName(
        deviceName: String
    ) = if (deviceName.length < DEVICE_NAME_MIN_LENGTH) {
        AuthValidatorResult.InvalidLength
    } else {
        AuthValidatorResult.Valid
    }

    fun validatePin(
        mePin: String
    ) = if (mePin.length < PIN_LENGTH) {
        AuthValidatorResult.InvalidLength
    } else {
        AuthValidatorResult.Valid
    }

    companion object {
        private const val PHONE_NUMBER_LENGTH = 10
        private const val DEVICE_NAME_MIN_LENGTH = 1
        private const val PIN_LENGTH = 6
    }
}
