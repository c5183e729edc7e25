/*
 * Stores CRM activity entities in a Room table through CrmActivityDao, and converts them with
 * LocalCrmActivityMapper. On the way in, each entity is tied to a parent id; on the way out, each
 * row is mapped back with its own contactId. Each method makes one DAO call or a loop of them, so
 * atomicity comes from the DAO.
 */
package com.cynerix.local.crmdetails.activity

import com.cynerix.data.crmactivities.ActivitiesLocalSource
import com.cynerix.data.crmactivities.CrmActivityEntity
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class ActivitiesLocalSourceImpl(
    private val dao: CrmActivityDao,
    private val mapper: LocalCrmActivityMapper
) : ActivitiesLocalSource {

    override suspend fun saveActivities(
        activities: List<CrmActivityEntity>,
        contactId: String
    ) {
        // Every row gets the same contactId, and rows that clash with stored ones replace them
        // under the DAO's REPLACE strategy.
        dao.saveAll(activities.map { mapper.mapTo(it, contactId) })
    }

    override suspend fun getActivities(parentId: String): List<CrmActivityEntity> =
        dao.getAll(parentId).map { mapper.mapFrom(it, it.contactId) }

    override suspend fun replaceActivities(
        parentId: String,
        activities: List<CrmActivityEntity>,
        contactId: String,
        keepCount: Int
    ) = dao.replaceAll(
        activities.map { mapper.mapTo(it, parentId) }, parentId, keepCount
    )

    override suspend fun removeActivities(parentId: String) = dao.deleteAll(parentId)

    override suspend fun deleteActivitiesBefore(time: ZonedDateTime) =
        dao.deleteBefore(
            DateTimeFormatterFactory.createCrmActivityDateTimeFormatter()
                .format(time.withZoneSameInstant(ZoneId.systemDefault()))
        )

    override suspend fun clearActivities() = dao.clear()

    override suspend fun updateActivity(crmActivity: CrmActivityEntity) {
        // Throws IllegalArgumentException when id is null; if no stored row has this id, nothing
        // is updated.
        val crmActivityId = requireNotNull(crmActivity.id) {
            "Can't update crm activity which doesn't have an id"
        }
        // The activity is stored once per parent. The incoming entity's contactId is not used; each
        // stored row's contactId and id are kept so the update lands on every copy with its
        // contact link intact.
        dao.getActivitiesByRemoteId(crmActivityId).forEach { storedActivity ->
            val updatedActivity = mapper.mapTo(crmActivity, storedActivity.contactId).apply {
                id = storedActivity.id
            }
            dao.updateActivity(updatedActivity)
        }
    }

    override fun observeActivity(remoteId: String): Flow<CrmActivityEntity> =
        dao.observeActivity(remoteId).map {
            mapper.mapFrom(it, "")
        }
}
