/*
 * Declares the suspend operations that save, read, delete and clear opportunity details in local
 * storage, including a bulk delete of records before a given time.
 */
package com.cynerix.data.crmdetails

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import java.time.ZonedDateTime

interface OpportunityDetailsLocalSource : LocalSource {
    /**
     * OpportunityDetailsCollector calls this after every network fetch, passing its contactId and
     * keepCount unchanged.
     */
    suspend fun saveOpportunityDetails(
        details: OpportunityDetails,
        contactId: String,
        keepCount: Int,
    )

    suspend fun getOpportunityDetails(id: String): OpportunityDetails?

    suspend fun deleteOpportunityDetails(id: String)

    suspend fun clearOpportunityDetails()

    suspend fun deleteOpportunityDetailsBefore(before: ZonedDateTime)
}
