package com.cynerix.domain.common.eventbus

import com.cynerix.domain.common.AppCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * App-wide bus for the events in the events package. Events are not replayed: only collectors
 * active when an event is posted receive it.
 */
class AppEventBus(private val scope: AppCoroutineScope) {

    private val _events = MutableSharedFlow<Any>()

    val events: SharedFlow<Any> = _events.asSharedFlow()

    /**
     * Returns at once; the event is delivered from the app scope.
     */
    fun post(event: Any) {
        scope.launch { _events.emit(event) }
    }
}
