/*
 * Presents an untyped Flow<Any> as a flow of ConnectedIntegrationDeactivatedEvent by casting each
 * value as it passes.
 */
package com.cynerix.presentation.main

import com.cynerix.domain.common.eventbus.events.ConnectedIntegrationDeactivatedEvent
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainActivityDeactivatedEventCastFlow(
    private val upstream: Flow<Any>
) : Flow<ConnectedIntegrationDeactivatedEvent> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<ConnectedIntegrationDeactivatedEvent>) {
        // Every collect re-collects upstream through a new cast wrapper around the caller's
        // collector.
        upstream.collect(MainActivityDeactivatedEventCastCollector(collector, this))
    }
}
