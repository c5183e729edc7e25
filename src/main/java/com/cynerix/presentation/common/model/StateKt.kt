/*
 * Runs callbacks on a State.Error, either once or every time.
 */
@file:JvmName("StateKt")

package com.cynerix.presentation.common.model

fun <T> State<T>.doOnErrorIfNotHandled(action: (Throwable) -> Unit) {
    if (this is State.Error && !hasBeenHandled) {
        hasBeenHandled = true
        action(error)
    }
}

/**
 * Reading error here also marks it handled, so a later doOnErrorIfNotHandled skips it.
 */
fun <T> State<T>.doOnErrorAlways(action: (Throwable) -> Unit) {
    if (this is State.Error) {
        action(error)
    }
}
