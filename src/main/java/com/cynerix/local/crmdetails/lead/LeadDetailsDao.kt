/*
 * Room access to the cached lead_details table: lookups and deletions by id, by age or all at
 * once, plus a transactional save that inserts a row and then trims the table to keepCount rows.
 */
package com.cynerix.local.crmdetails.lead

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface LeadDetailsDao {

    @Query("SELECT * FROM lead_details WHERE id = :id")
    suspend fun get(id: String): LocalLeadDetails?

    @Query("DELETE FROM lead_details WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM lead_details WHERE updatedDate <= :timestamp")
    suspend fun deleteBefore(timestamp: Long)

    @Query("DELETE FROM lead_details")
    suspend fun clear()

    @Transaction
    suspend fun save(details: LocalLeadDetails, keepCount: Int) {
        // Inserting first lets the new row count among the kept ones; with keepCount 3 and three
        // older rows, the oldest goes.
        saveInternal(details)
        // Rows sharing an updatedDate with a kept row also survive.
        deleteOutdated(keepCount)
    }

    // Keeps only the keepCount most recently updated rows
    @Query("DELETE FROM lead_details WHERE updatedDate NOT IN (SELECT updatedDate FROM lead_details ORDER BY updatedDate DESC LIMIT :keepCount)")
    suspend fun deleteOutdated(keepCount: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveInternal(lead: LocalLeadDetails)
}
