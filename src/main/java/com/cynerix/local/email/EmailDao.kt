/*
 * Room DAO for cached emails filed by contact: reads return one contact's emails newest first,
 * inserts overwrite by id, and deletes prune by contact, by save time or by count.
 */
package com.cynerix.local.email

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface EmailDao {
    /**
     * The delete, insert and trim commit together or not at all; the trim covers the whole table,
     * not just this contact, keeping the keepCount newest rows by received_date, so keepCount 0
     * leaves no rows.
     */
    @Transaction
    suspend fun replaceAll(emails: List<LocalEmail>, contactId: String, keepCount: Int) {
        deleteAll(contactId)
        saveAll(emails)
        deleteOutdated(keepCount)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(emails: List<LocalEmail>)

    @Query("""
        SELECT * FROM LocalEmail
        WHERE contact_id = :contactId
        ORDER BY received_date DESC
    """)
    suspend fun getAll(contactId: String): List<LocalEmail>

    @Query("""
        DELETE FROM LocalEmail
        WHERE contact_id = :contactId
    """)
    suspend fun deleteAll(contactId: String)

    @Query("""
        DELETE FROM LocalEmail WHERE id NOT IN (
          SELECT id FROM LocalEmail
          ORDER BY received_date DESC
          LIMIT :keepCount
        )
    """)
    suspend fun deleteOutdated(keepCount: Int)

    @Query("""
        DELETE FROM LocalEmail WHERE updated_date < :timestamp
    """)
    suspend fun deleteBefore(timestamp: Long)

    @Query("""
        DELETE FROM LocalEmail
    """)
    suspend fun clear()
}
