/*
 * Suspending contract for locally kept CRM activity entities, grouped by parent id and tied to a
 * contact, plus a Flow to watch one activity.
 */
package com.cynerix.data.crmactivities

import com.cynerix.data.common.markers.LocalSource
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

interface ActivitiesLocalSource : LocalSource {
    suspend fun replaceActivities(parentId: String, list: List<CrmActivityEntity>, contactId: String, keepCount: Int)

    suspend fun clearActivities()

    suspend fun saveActivities(list: List<CrmActivityEntity>, contactId: String)

    suspend fun deleteActivitiesBefore(date: ZonedDateTime)

    suspend fun getActivities(parentId: String): List<CrmActivityEntity>

    /**
     * This is the only non-suspending member, returning a Flow keyed by remote id rather than a
     * one-shot read.
     */
    fun observeActivity(remoteId: String): Flow<CrmActivityEntity>

    suspend fun updateActivity(crmActivity: CrmActivityEntity)

    suspend fun removeActivities(parentId: String)
}
