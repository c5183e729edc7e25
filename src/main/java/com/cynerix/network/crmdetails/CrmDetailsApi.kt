/*
 * Declares Retrofit GET endpoints that fetch one lead, opportunity or case by id, each parsed into
 * its own remote details model. The id fills the {id} path segment. The Response wrapper leaves
 * HTTP status and null-body checks to the caller.
 */
package com.cynerix.network.crmdetails

import com.cynerix.network.crmdetails.cases.RemoteCaseDetails
import com.cynerix.network.crmdetails.lead.RemoteLeadDetails
import com.cynerix.network.crmdetails.opportunity.RemoteOpportunityDetails
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CrmDetailsApi {
    @GET("cemanager/api/v1/ce/leads/{id}")
    suspend fun getLeadDetails(
        @Path("id") leadId: String
    ): Response<RemoteLeadDetails>

    @GET("cemanager/api/v1/ce/opportunities/{id}")
    suspend fun getOpportunityDetails(
        @Path("id") opportunityId: String
    ): Response<RemoteOpportunityDetails>

    @GET("cemanager/api/v1/ce/cases/{id}")
    suspend fun getCaseDetails(
        @Path("id") caseId: String
    ): Response<RemoteCaseDetails>
}
