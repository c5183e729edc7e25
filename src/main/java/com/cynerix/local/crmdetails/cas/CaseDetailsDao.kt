/*
 * Room access to the CASE_DETAILS table: save upserts a row and trims the table to its newest rows
 * by DATE in one transaction, and the other queries read or delete by ID, by age or all at once.
 */
package com.cynerix.local.crmdetails.cas

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CaseDetailsDao {

    /**
     * A row whose ID already exists is replaced, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun saveInternal(details: LocalCaseDetails)

    // Keeps only the keepCount most recently updated entries.
    @Query(
        "DELETE FROM `CASE_DETAILS` WHERE `ID` NOT IN " +
                "(SELECT `ID` FROM `CASE_DETAILS` ORDER BY `DATE` DESC LIMIT :keepCount)"
    )
    /**
     * With keepCount 0 the subquery is empty, so every row is deleted.
     */
    suspend fun deleteOutdated(keepCount: Int)

    @Transaction
    suspend fun save(details: LocalCaseDetails, keepCount: Int) {
        saveInternal(details)
        deleteOutdated(keepCount)
    }

    @Query("SELECT * FROM `CASE_DETAILS` WHERE ID = :id")
    suspend fun get(id: String): LocalCaseDetails?

    @Query("DELETE FROM `CASE_DETAILS` WHERE `ID` = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM `CASE_DETAILS` WHERE `DATE` < :timestamp")
    suspend fun deleteBefore(timestamp: Long)

    @Query("DELETE FROM `CASE_DETAILS`")
    suspend fun clear()
}
