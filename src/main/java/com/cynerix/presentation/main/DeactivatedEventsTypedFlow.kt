/*
 * Exposes an untyped event flow as a flow of integration-deactivated events by wrapping each
 * downstream collector in a casting collector.
 */
package com.cynerix.presentation.main

import com.cynerix.domain.common.eventbus.events.IntegrationsDeactivatedEvent

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeactivatedEventsTypedFlow(private val upstream: Flow<Any?>) : Flow<IntegrationsDeactivatedEvent> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<IntegrationsDeactivatedEvent>) {
        // Each upstream value must already be such an event, since no filtering happens along this
        // path.
        upstream.collect(DeactivatedEventsTypedFlowCollector(collector,this))
    }
}
