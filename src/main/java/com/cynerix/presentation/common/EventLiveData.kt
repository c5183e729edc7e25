/*
 * Wraps each written eventValue in an Event, and reading peeks without consuming it, throwing when
 * nothing is set.
 */
package com.cynerix.presentation.common

import androidx.lifecycle.MutableLiveData

class EventLiveData<T> : MutableLiveData<Event<T>>() {
    var eventValue: T
        get() = checkNotNull(value).peekContent()
        set(newValue) {
            value = newValue.asEvent()
        }
}
