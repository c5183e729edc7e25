/*
 * Acts as the block of a flow that reads DataCommands from source and handles each one through a
 * FlowTransformCollector, which calls back into the four lambdas held here.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowTransformLambda(
    private val source: Flow<DataCommand>,
    val getLocal: suspend () -> Any?,
    val isLocalExpired: (Any) -> Boolean,
    val fetch: suspend () -> Any?,
    val save: suspend (Any?) -> Unit,
) : suspend (FlowCollector<ResourceResult<Any?>>) -> Unit {
  @OptIn(InternalCoroutinesApi::class)
  override suspend fun invoke(collector: FlowCollector<ResourceResult<Any?>>) {
    // Commands are handled one at a time, each fully before the next is read, until source
    // completes.
    source.collect(FlowTransformCollector(this, collector))
  }
}
