/*
 * Turns each DataCommand into ResourceResult emissions. Init serves a fresh local value and
 * fetches when needed, Refresh always fetches and saves, and Invalidate re-emits the stored value.
 * Failures other than cancellation and DownstreamException become a result carrying the exception.
 */
package com.cynerix.data.common

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

internal class FlowTransformCollector(
    private val owner: FlowTransformLambda,
    private val downstream: FlowCollector<ResourceResult<Any?>>,
) : FlowCollector<DataCommand> {
  override suspend fun emit(value: DataCommand) {
    val collector: FlowCollector<ResourceResult<Any?>> = downstream
    try {
      when (value) {
        is DataCommand.Init -> {
          val local: Any? = owner.getLocal.invoke()
          // Fetch when a refresh is requested or no fresh local value exists
          val shouldFetch: Boolean = !(!value.refresh && local != null && !owner.isLocalExpired(local))
          // An expired or missing local value is never emitted, so Init with no usable cache shows
          // only the fetched result.
          if (local != null && !owner.isLocalExpired(local)) {
            // The third argument is shouldFetch, so this cached result records whether a fetched
            // one follows.
            collector.emitDownstream(ResourceResult(local, null, shouldFetch))
          }
          if (shouldFetch) {
            val fetched: Any? = owner.fetch.invoke()
            // Saving before emitting means a later getLocal, such as during Invalidate, returns
            // this fetched value.
            owner.save.invoke(fetched)
            collector.emitDownstream(ResourceResult(fetched, null, false))
          }
        }
        is DataCommand.Refresh -> {
          val fetched: Any? = owner.fetch.invoke()
          owner.save.invoke(fetched)
          collector.emitDownstream(ResourceResult(fetched, null, false))
        }
        is DataCommand.Invalidate -> {
          val local: Any? = owner.getLocal.invoke()
          if (local != null) {
            collector.emitDownstream(ResourceResult(local, null, false))
          }
        }
      }
    } catch (e: Exception) {
      // Rethrowing lets cancellation end collection instead of being emitted as an error.
      if (e is CancellationException) throw e
      if (e is DownstreamException) throw e.cause
      // A failed fetch or save emits one result with a null value and the exception.
      collector.emit(ResourceResult(null, e, false))
    }
  }
}
