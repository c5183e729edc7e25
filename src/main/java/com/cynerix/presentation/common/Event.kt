package com.cynerix.presentation.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> T.asEvent() = Event(this)

fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, block: ((T) -> Unit)) {
    // block runs at most once per Event, on the owner's active lifecycle.
    observe(owner, EventObserver { block(it) })
}
