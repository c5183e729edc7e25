/*
 * Wraps an untyped event flow so that collecting it passes on only integration-unauthorized events
 * and drops all others, while the element type stays Any?.
 */
package com.cynerix.presentation.main

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
class UnauthorizedEventsFlow(private val upstream: Flow<Any?>) : Flow<Any?> {

    @InternalCoroutinesApi

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(UnauthorizedEventsFlowCollector(collector,this))
    }
}
