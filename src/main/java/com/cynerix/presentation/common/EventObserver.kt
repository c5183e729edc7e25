package com.cynerix.presentation.common

import androidx.lifecycle.Observer

/**
 * An observer for events wrapped by [Event]. [onEventUnhandledContent] is *only* called if the
 * [Event]'s contents has not been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        // A null value is ignored, and content that was already handled is skipped.
        event?.contentIfNotHandled?.let {
            onEventUnhandledContent(it)
        }
    }
}
