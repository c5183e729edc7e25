/*
 * Closed set of two input failure kinds: an incorrect value or an invalid length.
 */
package com.cynerix.domain.auth

sealed class InputError {
    object Incorrect : InputError()
    object InvalidLength : InputError()
}
