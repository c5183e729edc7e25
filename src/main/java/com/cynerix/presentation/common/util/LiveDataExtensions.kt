/*
 * Small LiveData helpers for one-shot Unit events, non-null reads and read-only exposure.
 */
package com.cynerix.presentation.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynerix.presentation.common.Event

/**
 * postValue may be called from any thread; observers get the Event later on the main thread.
 */
fun MutableLiveData<Event<Unit>>.call() = postValue(Event(Unit))

fun <T : Any> LiveData<T>.requireValue(): T {
    // Throws instead of returning null.
    return value ?: throw RuntimeException("value is null")
}

fun <T> MutableLiveData<T>.hide(): LiveData<T> = this
