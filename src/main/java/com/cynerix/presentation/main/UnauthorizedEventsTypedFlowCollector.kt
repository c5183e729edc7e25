package com.cynerix.presentation.main

import com.cynerix.domain.common.eventbus.events.IntegrationUnauthorizedEvent

import kotlinx.coroutines.flow.FlowCollector

class UnauthorizedEventsTypedFlowCollector(
    private val downstream: FlowCollector<IntegrationUnauthorizedEvent>,
    @Suppress("unused")
    private val owner: UnauthorizedEventsTypedFlow
) : FlowCollector<Any?> {

    /**
     * A null event throws too, since the target type is non-null.
     */
    override suspend fun emit(event: Any?) {
        // No type check: a value of another type fails the cast.
        downstream.emit(event as IntegrationUnauthorizedEvent)
    }
}
