/*
 * Closed set of three singleton states: Valid, Incorrect and InvalidLength.
 */
package com.cynerix.presentation.auth

sealed class InputState {
    object Valid : InputState()
    object Incorrect : InputState()
    object InvalidLength : InputState()
}
