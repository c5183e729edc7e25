/*
 * Exposes an untyped event flow as a flow of integration-unauthorized events by wrapping each
 * downstream collector in a casting collector.
 */
package com.cynerix.presentation.main

import com.cynerix.domain.common.eventbus.events.IntegrationUnauthorizedEvent

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnauthorizedEventsTypedFlow(private val upstream: Flow<Any?>) : Flow<IntegrationUnauthorizedEvent> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<IntegrationUnauthorizedEvent>) {
        // Each upstream value must already be such an event, since no filtering happens along this
        // path.
        upstream.collect(UnauthorizedEventsTypedFlowCollector(collector,this))
    }
}
