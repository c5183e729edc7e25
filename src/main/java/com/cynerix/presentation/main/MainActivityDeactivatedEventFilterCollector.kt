/*
 * Passes downstream only the values that are ConnectedIntegrationDeactivatedEvent, dropping
 * everything else.
 */
package com.cynerix.presentation.main

import com.cynerix.domain.common.eventbus.events.ConnectedIntegrationDeactivatedEvent
import kotlinx.coroutines.flow.FlowCollector

class MainActivityDeactivatedEventFilterCollector(
    private val downstream: FlowCollector<Any>,
    private val outer: MainActivityDeactivatedEventFilterFlow
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Non-matching values return without emitting, so they are skipped silently rather than
        // failing the flow.
        if (value !is ConnectedIntegrationDeactivatedEvent) return
        downstream.emit(value)
    }
}
