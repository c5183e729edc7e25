/*
 * Turns each DataCommand into opportunity-detail results for a downstream collector, using the
 * repository's local source as a cache and its network as the source of truth. Init serves the
 * local record when it is fresh, and otherwise fetches from the network and saves. Refresh always
 * fetches and saves. Invalidate only re-emits the local record. Each network result is saved
 * before it is emitted. Failures become results that carry the exception, except the rethrown
 * cases below.
 */
package com.cynerix.data.crmdetails

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class OpportunityDetailsCollector(
    private val outer: OpportunityDetailsCachingLambda,
    private val downstream: FlowCollector<ResourceResult<OpportunityDetails>>,
) : FlowCollector<DataCommand> {
    override suspend fun emit(value: DataCommand) {
        try {
            with(outer) {
                when (value) {
                    is DataCommand.Init -> {
                        val local = repository.opportunityLocalSource.getOpportunityDetails(localId)
                        // A record is stale when its updatedDate is earlier than now minus
                        // CACHE_DURATION; a missing record or a null updatedDate also counts as
                        // stale.
                        val isStale = local?.updatedDate?.isBefore(
                            ZonedDateTime.now().minus(CACHE_DURATION)
                        ) ?: true

                        @Suppress("KotlinConstantConditions")
                        if (local == null || isStale) {
                            // The emitted value is the network result itself, not a re-read of the
                            // local record after saving.
                            val networkResult = repository.network.getOpportunityDetails(remoteId)

                            repository.opportunityLocalSource.saveOpportunityDetails(
                                networkResult,
                                contactId,
                                keepCount
                            )
                            downstream.emitDownstream(ResourceResult(networkResult, null, false))
                        } else {
                            // The third field is value.refresh, so it is true only when a network
                            // fetch follows this cached emission.
                            downstream.emitDownstream(ResourceResult(local, null, value.refresh))
                            if (value.refresh) {
                                val networkResult = repository.network.getOpportunityDetails(remoteId)

                                repository.opportunityLocalSource.saveOpportunityDetails(
                                    networkResult,
                                    contactId,
                                    keepCount
                                )
                                downstream.emitDownstream(ResourceResult(networkResult, null, false))
                            }
                        }
                    }

                    is DataCommand.Refresh -> {
                        val networkResult = repository.network.getOpportunityDetails(remoteId)

                        repository.opportunityLocalSource.saveOpportunityDetails(
                            networkResult,
                            contactId,
                            keepCount
                        )
                        downstream.emitDownstream(ResourceResult(networkResult, null, false))
                    }

                    is DataCommand.Invalidate -> {
                        // Emits nothing when no local record exists.
                        val local = repository.opportunityLocalSource.getOpportunityDetails(localId)

                        if (local != null) {
                            downstream.emitDownstream(ResourceResult(local, null, false))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so it stops the coroutine instead of being reported as an
            // error result.
            if (e is CancellationException) throw e
            // A DownstreamException is rethrown as its cause rather than being emitted as a
            // result.
            if (e is DownstreamException) throw e.cause

            // Any other failure, from the network or the local source, is emitted as a result with
            // no data; this uses plain emit, so a failure here propagates.
            downstream.emit(ResourceResult(null, e, false))
        }
    }
}
