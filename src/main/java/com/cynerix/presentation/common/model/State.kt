/*
 * Screen state with an initial Default, where an Error records whether it was read.
 */
package com.cynerix.presentation.common.model

sealed class State<out T>  {
    object Default : State<Nothing>()
    object Loading : State<Nothing>()

    class Success<T>(val data: T) : State<T>()

    class Error(_error: Throwable) : State<Nothing>() {
        var hasBeenHandled = false

        private val storedError = _error

        // Reading the error marks it as handled
        val error: Throwable
            get() {
                hasBeenHandled = true
                return storedError
            }
    }
}
