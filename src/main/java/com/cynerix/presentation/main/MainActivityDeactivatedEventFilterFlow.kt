/*
 * Wraps a Flow<Any> so collectors receive only ConnectedIntegrationDeactivatedEvent values, while
 * the declared element type remains Any.
 */
package com.cynerix.presentation.main

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainActivityDeactivatedEventFilterFlow(
    private val upstream: Flow<Any>
) : Flow<Any> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect runs upstream anew through a filtering wrapper.
        upstream.collect(MainActivityDeactivatedEventFilterCollector(collector, this))
    }
}
