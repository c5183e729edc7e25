/*
 * Passes each entity to the owning flow's repository for conversion to a domain activity, then
 * emits the result downstream.
 */
package com.cynerix.data.crmactivities

import com.cynerix.domain.crmdetails.model.CrmActivity
import kotlinx.coroutines.flow.FlowCollector

class ObserveActivityCollector(
    private val downstream: FlowCollector<CrmActivity>,
    private val owner: ObserveActivityFlow
) : FlowCollector<CrmActivityEntity> {

    /**
     * Conversion runs before downstream emit, one value at a time.
     */
    override suspend fun emit(value: CrmActivityEntity) {
        val crmActivity = owner.repository.toCrmActivity(value)
        downstream.emit(crmActivity)
    }
}
