/*
 * Filters the values that arrive from an upstream flow, forwarding each integration-unauthorized
 * event to the downstream collector and silently ignoring everything else.
 */
package com.cynerix.presentation.main

import com.cynerix.domain.common.eventbus.events.IntegrationUnauthorizedEvent

import kotlinx.coroutines.flow.FlowCollector

class UnauthorizedEventsFlowCollector(
    private val downstream: FlowCollector<Any?>,
    @Suppress("unused")
    private val owner: UnauthorizedEventsFlow
) : FlowCollector<Any?> {
    override suspend fun emit(event: Any?) {
        // A null value matches no type check and falls into the else branch.
        when(event) {
            is IntegrationUnauthorizedEvent -> downstream.emit(event)
            else -> Unit
        }
    }
}
