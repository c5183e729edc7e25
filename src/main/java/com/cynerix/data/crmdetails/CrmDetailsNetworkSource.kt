/*
 * Declares suspending remote fetches of case, lead and opportunity details by id, each returning a
 * non-null model.
 */
package com.cynerix.data.crmdetails

import com.cynerix.data.common.markers.NetworkSource
import com.cynerix.domain.crmdetails.model.CaseDetails
import com.cynerix.domain.crmdetails.model.LeadDetails
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import java.io.IOException

interface CrmDetailsNetworkSource: NetworkSource {

    @Throws(IOException::class)
    suspend fun getCaseDetails(id: String): CaseDetails

    @Throws(IOException::class)
    suspend fun getLeadDetails(id: String): LeadDetails

    @Throws(IOException::class)
    suspend fun getOpportunityDetails(id: String): OpportunityDetails

}
