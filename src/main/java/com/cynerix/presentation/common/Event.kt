package com.cynerix.presentation.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Wraps data exposed through a LiveData that stands for an event: its content is handed out once.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content and marks it handled, or null when it was already handled.
     */
    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    /**
     * Returns the content, even if it was already handled.
     */
    fun peekContent(): T = content
}

fun <T> T.asEvent() = Event(this)

fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, block: ((T) -> Unit)) {
    // block runs at most once per Event, on the owner's active lifecycle.
    observe(owner, EventObserver { block(it) })
}
