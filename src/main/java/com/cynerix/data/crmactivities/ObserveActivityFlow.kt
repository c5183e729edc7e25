/*
 * Presents an entity flow as a flow of domain activities. The repository is public so each
 * collector can reach it through the flow.
 */
package com.cynerix.data.crmactivities

import com.cynerix.domain.crmdetails.model.CrmActivity
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream entity to a domain activity through the repository.
class ObserveActivityFlow(
    private val upstream: Flow<CrmActivityEntity>,
    val repository: CrmActivitiesRepositoryImpl
) : Flow<CrmActivity> {

    /**
     * Each collect call starts a new upstream collection with a fresh adapter, so results reach
     * the caller in upstream order.
     */
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<CrmActivity>) {
        upstream.collect(ObserveActivityCollector(collector, this))
    }
}
