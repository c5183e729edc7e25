/*
 * Room DAO for the one-row shared_data table. Reads use LIMIT 1, and updateSessionActive reads the
 * row, changes only the session flag and writes it back with REPLACE.
 */
package com.cynerix.local.onetalk

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cynerix.local.onetalk.model.SharedData

@Dao
abstract class SharedDataDao {

    @Query("SELECT * FROM shared_data LIMIT 1")
    abstract suspend fun getSharedData(): SharedData?

    /**
     * @return isSessionActive value wrapped into Cursor
     */
    @Query("SELECT isSessionActive FROM shared_data LIMIT 1")
    abstract fun isSessionActive(): Cursor

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun updateSharedData(sharedData: SharedData)

    suspend fun updateSessionActive(isSessionActive: Boolean) {
        val data = getSharedData()
        // Both copy() and a new SharedData give id 0, because id is not a constructor property, so
        // REPLACE keeps targeting the row with key 0.
        val newData = (data?.copy(isSessionActive = isSessionActive)
            ?: SharedData(isSessionActive = isSessionActive))
        updateSharedData(newData)
    }
}
