/*
 * Declares Retrofit suspend endpoints for reading and creating CRM activities on contacts, leads,
 * opportunities and cases, and for editing an activity. Each read returns a list of
 * RemoteCrmActivity. Creation uses separate task and event endpoints per record type, except that
 * contacts have one endpoint and cases have only a task endpoint. Every method returns a Retrofit
 * Response, so a non-2xx status comes back as an unsuccessful Response instead of a thrown
 * exception, and callers must check it.
 */
package com.cynerix.network.crmdetails

import com.cynerix.network.common.model.CriteriaFilter
import com.cynerix.network.crmdetails.activity.RemoteCrmActivity
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface CrmActivitiesApi {
    /**
     * Contact activities are fetched with a POST whose CriteriaFilter body selects the activities,
     * not with a path id like the other record types.
     */
    @POST("cemanager/api/v1/ce/crm/contacts/activities")
    suspend fun getContactActivities(
        @Body filter: CriteriaFilter
    ): Response<List<RemoteCrmActivity>>

    @GET("cemanager/api/v1/ce/leads/{id}/activities")
    suspend fun getLeadActivities(
        @Path("id") leadId: String
    ): Response<List<RemoteCrmActivity>>

    @GET("cemanager/api/v1/ce/opportunities/{id}/activities")
    suspend fun getOpportunityActivities(
        @Path("id") opportunityId: String
    ): Response<List<RemoteCrmActivity>>

    @GET("cemanager/api/v1/ce/cases/{id}/activities")
    suspend fun getCaseActivities(
        @Path("id") caseId: String
    ): Response<List<RemoteCrmActivity>>

    /**
     * Returns the raw ResponseBody, unlike the lead, opportunity and case adds, which parse the
     * created RemoteCrmActivity.
     */
    @POST("cemanager/api/v1/ce/crm/contacts/activities/{contactId}")
    suspend fun addContactActivity(
        @Path("contactId") id: String,
        @Body activity: RemoteCrmActivity
    ): Response<ResponseBody>

    @POST("cemanager/api/v1/ce/leads/{id}/tasks")
    suspend fun addLeadTask(
        @Path("id") leadId: String,
        @Body activity: RemoteCrmActivity
    ): Response<RemoteCrmActivity>

    @POST("cemanager/api/v1/ce/leads/{id}/events")
    suspend fun addLeadEvent(
        @Path("id") leadId: String,
        @Body activity: RemoteCrmActivity
    ): Response<RemoteCrmActivity>

    @POST("cemanager/api/v1/ce/opportunities/{id}/tasks")
    suspend fun addOpportunityTask(
        @Path("id") opportunityId: String,
        @Body activity: RemoteCrmActivity
    ): Response<RemoteCrmActivity>

    @POST("cemanager/api/v1/ce/opportunities/{id}/events")
    suspend fun addOpportunityEvent(
        @Path("id") opportunityId: String,
        @Body activity: RemoteCrmActivity
    ): Response<RemoteCrmActivity>

    /**
     * Cases have a task endpoint but no matching event endpoint here.
     */
    @POST("cemanager/api/v1/ce/cases/{id}/tasks")
    suspend fun addCaseTask(
        @Path("id") caseId: String,
        @Body activity: RemoteCrmActivity
    ): Response<RemoteCrmActivity>

    /**
     * The path takes the activity's own id, not a parent record id. The call is a PATCH whose
     * response body is left unparsed.
     */
    @PATCH("cemanager/api/v1/ce/crm/contacts/activities/{activityId}")
    suspend fun editCrmActivity(
        @Path("activityId") activityId: String,
        @Body activity: RemoteCrmActivity
    ): Response<ResponseBody>
}
