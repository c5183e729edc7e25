/*
 * Adapts a plain lambda into a LiveData observer that calls the lambda with each value it
 * receives.
 */
package com.cynerix.presentation.main

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
