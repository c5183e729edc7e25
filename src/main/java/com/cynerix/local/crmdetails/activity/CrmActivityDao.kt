/*
 * Declares the Room queries for the crm_activities table, whose rows are grouped by contactId.
 * replaceAll chains three of these queries in one transaction.
 */
package com.cynerix.local.crmdetails.activity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CrmActivityDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(activities: List<LocalCrmActivity>)

    @Query(
        """
        SELECT * FROM crm_activities 
        WHERE contactId = :parentId
        ORDER BY activityDate DESC
    """
    )
    /**
     * A null parentId matches no row, because SQL equality is never true against NULL.
     */
    suspend fun getAll(parentId: String?): List<LocalCrmActivity>

    @Transaction
    suspend fun replaceAll(activities: List<LocalCrmActivity>, parentId: String?, keepCount: Int) {
        deleteAll(parentId)
        saveAll(activities)
        deleteOutdated(keepCount)
    }

    @Query("DELETE FROM crm_activities WHERE contactId = :parentId")
    suspend fun deleteAll(parentId: String?)

    /**
     * Across all contacts, keeps the keepCount Sync rows with the highest activityId. With ids 1
     * to 5 and keepCount 3, ids 1 and 2 are deleted; keepCount 0 deletes every Sync row.
     */
    @Query("DELETE FROM crm_activities WHERE activityType='Sync' AND activityId not in (SELECT activityId FROM crm_activities WHERE activityType='Sync' ORDER BY activityId DESC LIMIT :keepCount)")
    suspend fun deleteOutdated(keepCount: Int)

    /**
     * activityDate holds text in the activity formatter's pattern, so the cutoff comes in that
     * pattern too, and text order is date order.
     */
    @Query("DELETE FROM crm_activities WHERE activityDate < :timestamp")
    suspend fun deleteBefore(timestamp: String)

    @Query("DELETE FROM crm_activities")
    suspend fun clear()

    @Query("SELECT * FROM crm_activities WHERE id = :remoteId")
    suspend fun getActivitiesByRemoteId(remoteId: String): List<LocalCrmActivity>

    @Query("SELECT * FROM crm_activities WHERE id = :remoteId")
    fun observeActivity(remoteId: String): Flow<LocalCrmActivity>

    @Update
    suspend fun updateActivity(activity: LocalCrmActivity)
}
