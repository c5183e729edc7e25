/*
 * Suspending network contract for CRM activities: fetch them for a contact, case, opportunity or
 * lead, and create or edit them remotely.
 */
package com.cynerix.data.crmactivities

import com.cynerix.common.secure.SecureList
import com.cynerix.data.common.markers.NetworkSource
import java.io.IOException

interface CrmActivitiesNetworkSource : NetworkSource {
    @Throws(IOException::class)
    suspend fun getContactActivities(
        ids: SecureList<String>,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
    ): List<CrmActivityEntity>

    suspend fun addContactActivity(id: String, activity: CrmActivityEntity)

    /**
     * The target id is nullable here, unlike every other member.
     */
    suspend fun editActivity(id: String?, crmActivity: CrmActivityEntity)

    suspend fun getCaseActivities(id: String): List<CrmActivityEntity>

    /**
     * Creating for an opportunity, lead or case returns an entity, while addContactActivity
     * returns nothing.
     */
    suspend fun addOpportunityEvent(
        id: String,
        activity: CrmActivityEntity,
    ): CrmActivityEntity

    suspend fun addOpportunityTask(
        id: String,
        activity: CrmActivityEntity,
    ): CrmActivityEntity

    suspend fun addLeadEvent(
        id: String,
        activity: CrmActivityEntity,
    ): CrmActivityEntity

    suspend fun addLeadTask(
        id: String,
        activity: CrmActivityEntity,
    ): CrmActivityEntity

    suspend fun addCaseTask(
        id: String,
        activity: CrmActivityEntity,
    ): CrmActivityEntity

    suspend fun getOpportunityActivities(id: String): List<CrmActivityEntity>

    suspend fun getLeadActivities(id: String): List<CrmActivityEntity>
}
