/*
 * Adapts the domain opportunity-details source onto the Room DAO, mapping between domain and local
 * models and converting times to epoch milliseconds.
 */
package com.cynerix.local.crmdetails.opportunity

import com.cynerix.data.crmdetails.OpportunityDetailsLocalSource
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import java.time.ZoneOffset
import java.time.ZonedDateTime

class OpportunityDetailsLocalSourceImpl(
    private val dao: OpportunityDetailsDao,
    private val mapper: LocalOpportunityDetailsMapper,
) : OpportunityDetailsLocalSource {

    override suspend fun saveOpportunityDetails(details: OpportunityDetails, contactId: String, keepCount: Int) {
        dao.save(mapper.mapTo(details, contactId), keepCount)
    }

    override suspend fun getOpportunityDetails(id: String): OpportunityDetails? {
        // Returns null when no row matches; the stored localContactId is handed back to the
        // mapper.
        return dao.get(id)?.let { mapper.mapFrom(it, it.localContactId) }
    }

    override suspend fun deleteOpportunityDetails(id: String) {
        dao.delete(id)
    }

    override suspend fun deleteOpportunityDetailsBefore(time: ZonedDateTime) {
        // Only the instant matters, so any zone yields the same millisecond value; rows strictly
        // earlier than it are deleted.
        dao.deleteBefore(time.withZoneSameInstant(ZoneOffset.UTC).toInstant().toEpochMilli())
    }

    override suspend fun clearOpportunityDetails() {
        dao.clear()
    }
}
