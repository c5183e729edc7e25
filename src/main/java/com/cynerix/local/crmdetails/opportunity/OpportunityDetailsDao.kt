/*
 * Room queries on the opportunitydetails table: save writes a row then trims by
 * lastAccessTimestamp; the rest read one row or delete by id, age or all.
 */
package com.cynerix.local.crmdetails.opportunity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OpportunityDetailsDao {

    /**
     * Insert runs before the trim, so the new row competes for one of the keepCount places.
     */
    suspend fun save(details: LocalOpportunityDetails, keepCount: Int) {
        saveInternal(details)
        deleteOutdated(keepCount)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveInternal(opportunity: LocalOpportunityDetails)

    @Query("DELETE FROM opportunitydetails WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * Keeps the keepCount rows with the newest lastAccessTimestamp: with 5 rows and keepCount 3,
     * the 2 oldest go; keepCount 0 empties the table.
     */
    @Query(
        "DELETE FROM opportunitydetails WHERE id NOT IN (" +
                "SELECT id FROM opportunitydetails " +
                "ORDER BY lastAccessTimestamp DESC " +
                "LIMIT :keepCount)",
    )
    suspend fun deleteOutdated(keepCount: Int)

    @Query("SELECT * FROM opportunitydetails WHERE id = :id")
    suspend fun get(id: String): LocalOpportunityDetails?

    @Query("DELETE FROM opportunitydetails WHERE lastAccessTimestamp < :timestamp")
    suspend fun deleteBefore(timestamp: Long)

    @Query("DELETE FROM opportunitydetails")
    suspend fun clear()
}
