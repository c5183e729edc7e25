/*
 * Room data access for the call_history table: reads return calls joined with their matching
 * contact, newest first, as a list, a Flow or filtered by number, while writes insert, update,
 * hide or delete rows. saveAll pairs the REPLACE insert with deleteOutdated inside one transaction
 * to cap the row count.
 */
package com.cynerix.local.callhistory

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CallHistoryDao {

    /**
     * Transaction is needed because the contact relation is loaded by a second query; this
     * blocking variant must run off the main thread.
     */
    @Transaction
    @Query(
        """
        SELECT call_history.id, call_history.call_type, call_history.mdn, call_history.comparable_mdn,
        call_history.date, call_history.contact_id, call_history.has_multiple_matches, call_history.is_hidden
        FROM call_history
        ORDER BY call_history.date DESC
        """
    )
    fun getCallHistory(): List<LocalCallAndContact>

    @Query("SELECT * FROM call_history")
    suspend fun getAll(): List<LocalCall>

    @Query("SELECT * FROM call_history WHERE id IN (:ids)")
    suspend fun getAll(ids: List<Long>): List<LocalCall>

    @Transaction
    @Query("SELECT * FROM call_history WHERE id IN (:ids)")
    suspend fun getAllWithContact(ids: List<Long>): List<LocalCallAndContact>

    /**
     * Room re-emits the whole list whenever the queried tables change.
     */
    @Transaction
    @Query(
        """
        SELECT call_history.id, call_history.call_type, call_history.mdn, call_history.comparable_mdn,
        call_history.date, call_history.contact_id, call_history.has_multiple_matches, call_history.is_hidden
        FROM call_history
        ORDER BY call_history.date DESC
        """
    )
    fun observe(): Flow<List<LocalCallAndContact>>

    /**
     * Matches the stored mdn exactly, not comparable_mdn, and skips hidden rows.
     */
    @Transaction
    @Query(
        """
        SELECT call_history.id, call_history.call_type, call_history.mdn, call_history.comparable_mdn,
        call_history.date, call_history.contact_id, call_history.has_multiple_matches, call_history.is_hidden
        FROM call_history
        WHERE call_history.mdn = (:userMdn)
        AND call_history.is_hidden = 0
        ORDER BY call_history.date DESC
        """
    )
    suspend fun findCallsByMdn(userMdn: String): List<LocalCallAndContact>

    /**
     * Insert and trim share one transaction, so the table never ends up above keepCount. REPLACE
     * overwrites a row whose id already exists, such as a RINGING call answered later.
     */
    @Transaction
    suspend fun saveAll(calls: List<LocalCall>, keepCount: Int): List<Long> {
        return saveAllInternal(calls).also { deleteOutdated(keepCount) }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAllInternal(calls: List<LocalCall>): List<Long>

    /**
     * Matches rows by primary key; a constraint conflict aborts the statement.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(call: LocalCall)

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun updateAll(calls: List<LocalCall>)

    @Delete
    suspend fun delete(calls: List<LocalCall>)

    /**
     * Hidden rows still appear in getCallHistory and observe and still count toward keepCount.
     */
    @Query("UPDATE call_history SET is_hidden = 1 WHERE call_history.id IN (:id)")
    suspend fun markHidden(id: Long)

    @Query("DELETE FROM call_history WHERE call_history.id IN (:id)")
    suspend fun delete(id: Long)

    @Query("DELETE FROM call_history")
    suspend fun clear()

    /**
     * Keeps the keepCount newest rows by date: with 105 rows and keepCount 100, the 5 oldest go.
     * keepCount 0 deletes all; in SQLite a negative LIMIT keeps everything.
     */
    @Query(
        """
        DELETE FROM call_history
        WHERE id NOT IN (
            SELECT id
            FROM call_history
            ORDER BY date DESC
            LIMIT (:keepCount)
        )
        """
    )
    suspend fun deleteOutdated(keepCount: Int)
}
