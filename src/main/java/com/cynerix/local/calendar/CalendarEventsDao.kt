/*
 * Room DAO for the calendar events table, with rows scoped by contact. replaceAll runs three steps
 * in one transaction: it drops the contact's rows, inserts the new list, then trims the whole
 * table across all contacts down to the keepCount most recently updated rows. The other queries
 * read one contact's rows, prune by start time or empty the table.
 */
package com.cynerix.local.calendar

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CalendarEventsDao {
    /**
     * id is the only primary key, so a row whose id already exists is skipped and keeps its old
     * contactId and data.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun saveAll(events: List<LocalCalendarEvent>)

    @Query("DELETE FROM ${LocalCalendarEvent.TABLE_NAME} WHERE contactId = :contactId")
    suspend fun deleteAll(contactId: String)

    @Query("DELETE FROM ${LocalCalendarEvent.TABLE_NAME} WHERE startDateTime < :timestamp")
    suspend fun deleteBefore(timestamp: Long)

    /**
     * Example: with keepCount 2 and rows updated at t1 < t2 < t3, only the t1 row is deleted,
     * whichever contact owns it.
     */
    @Query(
        "DELETE FROM ${LocalCalendarEvent.TABLE_NAME} WHERE id NOT IN " +
            "(SELECT id FROM ${LocalCalendarEvent.TABLE_NAME} " +
            "ORDER BY updatedDate DESC LIMIT :keepCount)"
    )
    suspend fun deleteOutdated(keepCount: Int)

    @Transaction
    suspend fun replaceAll(events: List<LocalCalendarEvent>, contactId: String, keepCount: Int) {
        // Deleting first matters because the insert ignores conflicts and would otherwise leave
        // this contact's stale copies in place.
        deleteAll(contactId)
        saveAll(events)
        deleteOutdated(keepCount)
    }

    @Query("SELECT * FROM ${LocalCalendarEvent.TABLE_NAME} WHERE contactId = :contactId")
    suspend fun getAll(contactId: String): List<LocalCalendarEvent>

    @Query("DELETE FROM ${LocalCalendarEvent.TABLE_NAME}")
    suspend fun clear()
}
