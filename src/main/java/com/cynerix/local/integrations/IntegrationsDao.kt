/*
 * Room DAO for the local_integrations table. It reads all rows once or as a Flow, and inserts,
 * deletes or replaces the whole set.
 */
package com.cynerix.local.integrations

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class IntegrationsDao{
    @Query("SELECT * FROM local_integrations")
    abstract suspend fun getAll(): List<LocalIntegration>

    @Query("SELECT * FROM local_integrations")
    abstract fun observe(): Flow<List<LocalIntegration>>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun saveAll(integrations: List<LocalIntegration>)

    /**
     * The delete and insert run in one transaction, so a failed insert rolls back the clear.
     * Clearing first also avoids ABORT conflicts with ids that were already stored.
     */
    @Transaction
    open suspend fun replaceAll(integrations: List<LocalIntegration>) {
        clear() // Clear previous integrations
        saveAll(integrations)
    }

    @Query("DELETE FROM local_integrations")
    abstract suspend fun clear()
}
