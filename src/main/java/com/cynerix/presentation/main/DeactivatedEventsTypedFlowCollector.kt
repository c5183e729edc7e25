package com.cynerix.presentation.main

import com.cynerix.domain.common.eventbus.events.IntegrationsDeactivatedEvent

import kotlinx.coroutines.flow.FlowCollector

class DeactivatedEventsTypedFlowCollector(
    private val downstream: FlowCollector<IntegrationsDeactivatedEvent>,
    @Suppress("unused")
    private val owner: DeactivatedEventsTypedFlow
) : FlowCollector<Any?> {
    /**
     * A null event throws too, since the target type is non-null.
     */
    override suspend fun emit(event: Any?) {
        // No type check: a value of another type fails the cast.
        downstream.emit(event as IntegrationsDeactivatedEvent)
    }
}
