/*
 * Fetches and creates CRM activities for opportunities, cases, leads and contacts through the
 * activities API, converting between remote models and entities with the activity mapper. Two
 * inline helpers share one flow: log the method name, run the request, and on success map the
 * body. On failure they turn the error response into an exception with defaultErrorHandler, log it
 * and throw it. Every list fetch drops entities whose subtype is null. Adding a contact activity
 * and editing an activity check only whether the call succeeded and return nothing.
 */
package com.cynerix.network.crmdetails.activity

import com.cynerix.common.secure.SecureList
import com.cynerix.data.crmactivities.CrmActivitiesNetworkSource
import com.cynerix.data.crmactivities.CrmActivityEntity
import com.cynerix.data.logger.LogRepository
import com.cynerix.network.BaseNetworkSource
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.model.CriteriaFilter
import com.cynerix.network.common.toNetworkError
import com.cynerix.network.crmdetails.CrmActivitiesApi
import com.squareup.moshi.Moshi
import retrofit2.Response

class CrmActivitiesNetworkSourceImpl(
    logRepository: LogRepository,
    serverErrorMapper: ServerErrorMapper,
    moshi: Moshi,
    private val crmActivityMapper: RemoteCrmActivityMapper,
    private val activitiesApi: CrmActivitiesApi
) : BaseNetworkSource(logRepository.createLogger("CrmActivitiesNetworkSourceImpl"), moshi, serverErrorMapper),
    CrmActivitiesNetworkSource {

    /**
     * The request lambda is inlined, so the suspend API calls written inside it run in the calling
     * suspend function. Every item in the body is mapped with the same parentId.
     */
    private inline fun getActivities(
        methodName: String,
        parentId: String,
        request: () -> Response<List<RemoteCrmActivity>>
    ): List<CrmActivityEntity> {
        log.d { methodName }
        val response = request()
        if (response.isSuccessful) {
            val activities = response.body()!!
            log.d { "$methodName: success, response = $activities" }
            return activities.map { crmActivityMapper.mapFrom(it, parentId) }
        } else {
            // The error body is parsed with moshi and passed through defaultErrorHandler. Its
            // result is logged and then thrown, so a failed call never returns an empty list.
            throw defaultErrorHandler(response.toNetworkError(moshi))
                .also { log.e(it) { "$methodName: failed" } }
        }
    }

    /**
     * This follows the same flow as getActivities but for a single created activity. The returned
     * entity comes from the server response, not from the entity that was sent.
     */
    private inline fun addActivity(
        methodName: String,
        parentId: String,
        request: () -> Response<RemoteCrmActivity>
    ): CrmActivityEntity {
        log.d { methodName }
        val response = request()
        if (response.isSuccessful) {
            val activity = response.body()
            log.d { "$methodName: success, response = $activity" }
            return crmActivityMapper.mapFrom(activity!!, parentId)
        } else {
            throw defaultErrorHandler(response.toNetworkError(moshi))
                .also { log.e(it) { "$methodName: failed" } }
        }
    }

    // Activities without a subtype are dropped from the result.
    override suspend fun getOpportunityActivities(id: String): List<CrmActivityEntity> =
        getActivities("getOpportunityActivities", id) { activitiesApi.getOpportunityActivities(id) }
            .filter { it.subtype != null }

    /**
     * As with opportunities, activities with a null subtype are filtered out after mapping.
     */
    override suspend fun getCaseActivities(id: String): List<CrmActivityEntity> =
        getActivities("getCaseActivities", id) { activitiesApi.getCaseActivities(id) }
            .filter { it.subtype != null }

    override suspend fun getLeadActivities(id: String): List<CrmActivityEntity> =
        getActivities("getLeadActivities", id) { activitiesApi.getLeadActivities(id) }
            .filter { it.subtype != null }

    override suspend fun addCaseTask(id: String, activity: CrmActivityEntity): CrmActivityEntity =
        addActivity("addCaseTask", id) { activitiesApi.addCaseTask(id, crmActivityMapper.mapTo(activity)) }

    override suspend fun addLeadTask(id: String, activity: CrmActivityEntity): CrmActivityEntity =
        addActivity("addLeadTask", id) { activitiesApi.addLeadTask(id, crmActivityMapper.mapTo(activity)) }

    override suspend fun addOpportunityTask(id: String, activity: CrmActivityEntity): CrmActivityEntity =
        addActivity("addOpportunityTask", id) { activitiesApi.addOpportunityTask(id, crmActivityMapper.mapTo(activity)) }

    override suspend fun addLeadEvent(id: String, activity: CrmActivityEntity): CrmActivityEntity =
        addActivity("addLeadEvent", id) { activitiesApi.addLeadEvent(id, crmActivityMapper.mapTo(activity)) }

    override suspend fun addOpportunityEvent(id: String, activity: CrmActivityEntity): CrmActivityEntity =
        addActivity("addOpportunityEvent", id) { activitiesApi.addOpportunityEvent(id, crmActivityMapper.mapTo(activity)) }

    /**
     * Contacts are queried by criteria rather than by a single record id.
     */
    override suspend fun getContactActivities(
        ids: SecureList<String>,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
    ): List<CrmActivityEntity> {
        // The first id is used as the parent id for every mapped activity, even though the filter
        // carries all ids. CriteriaFilter takes its arguments in the order ids, phone numbers,
        // emails, which differs from this method's parameter order.
        return getActivities("getContactActivities", ids.first()) {
            activitiesApi.getContactActivities(CriteriaFilter(ids, phoneNumbers, emails))
        }.filter { it.subtype != null }
    }

    /**
     * Only success is checked here; the response body is never read and nothing is returned.
     */
    override suspend fun addContactActivity(id: String, activity: CrmActivityEntity) {
        val crmActivityRemote = crmActivityMapper.mapTo(activity)
        val response = activitiesApi.addContactActivity(id, crmActivityRemote)
        if (response.isSuccessful) {
            log.d { "addContactActivity success" }
        } else {
            throw defaultErrorHandler(response.toNetworkError(moshi))
                .also { log.e(it) { "addContactActivity failed" } }
        }
    }

    override suspend fun editActivity(id: String?, crmActivity: CrmActivityEntity) {
        // This throws IllegalArgumentException before any request is sent. It also smart-casts id
        // to a non-null String for the API call below.
        requireNotNull(id) { "Can't update crm activity which doesn't have an id" }
        val crmActivityRemote = crmActivityMapper.mapTo(crmActivity)
        val response = activitiesApi.editCrmActivity(id, crmActivityRemote)
        if (response.isSuccessful) {
            log.d { "editActivity success" }
        } else {
            throw defaultErrorHandler(response.toNetworkError(moshi))
                .also { log.e(it) { "editActivity failed" } }
        }
    }
}
