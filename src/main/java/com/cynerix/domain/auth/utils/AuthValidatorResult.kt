/*
 * Outcome of AuthValidator checks: either Valid or InvalidLength.
 */
package com.cynerix.domain.auth.utils

sealed class AuthValidatorResult {
    object Valid : AuthValidatorResult()
    object InvalidLength : AuthValidatorResult()
}
