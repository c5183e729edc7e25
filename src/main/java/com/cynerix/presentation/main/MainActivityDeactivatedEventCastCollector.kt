/*
 * Narrows each Any value from upstream to ConnectedIntegrationDeactivatedEvent and forwards it
 * downstream.
 */
package com.cynerix.presentation.main

import com.cynerix.domain.common.eventbus.events.ConnectedIntegrationDeactivatedEvent
import kotlinx.coroutines.flow.FlowCollector

class MainActivityDeactivatedEventCastCollector(
    private val downstream: FlowCollector<ConnectedIntegrationDeactivatedEvent>,
    private val outer: MainActivityDeactivatedEventCastFlow
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any other type throws ClassCastException here, ending the collection with that error.
        val newValue = value as ConnectedIntegrationDeactivatedEvent
        downstream.emit(newValue)
    }
}
