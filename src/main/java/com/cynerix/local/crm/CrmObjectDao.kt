/*
 * Room access to the local_crm table: entries are read per contact in update order, replaced per
 * contact, and pruned by age or by count. replaceAll runs its delete, insert and prune steps in
 * one transaction, so a failure in any step rolls back all three.
 */
package com.cynerix.local.crm

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CrmObjectDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(crms: List<LocalCrmObject>)

    @Transaction
    suspend fun replaceAll(crms: List<LocalCrmObject>, contactId: String, keepCount: Int) {
        deleteAll(contactId)
        saveAll(crms)
        // Pruning spans every contact, so saving one contact can drop other contacts' entries.
        // With keepCount 2 and updatedDate values 1, 2 and 3, only the rows dated 2 and 3 remain.
        deleteOutdated(keepCount)
    }

    @Query(
        """
            select *
            from local_crm
            where contactId = :contactId
            order by updatedDate asc
        """
    )
    suspend fun getAll(contactId: String): List<LocalCrmObject>

    @Query("select * from local_crm")
    suspend fun getAll(): List<LocalCrmObject>

    // Removes the contact's previous entries before replaceAll saves the new ones
    @Query("delete from local_crm where contactId = :contactId")
    suspend fun deleteAll(contactId: String)

    /**
     * CrmObjectLocalSourceImpl passes the cutoff as UTC epoch milliseconds.
     */
    @Query("delete from local_crm where updatedDate < :timestamp")
    suspend fun deleteBefore(timestamp: Long)

    // Keeps only the keepCount most recently updated entries.
    @Query(
        """
            delete from local_crm
            where updatedDate not in (
                select updatedDate
                from local_crm
                order by updatedDate desc
                limit :keepCount
            )
        """
    )
    /**
     * Rows that share an updatedDate are kept or deleted together, so ties at the cut can leave
     * more than keepCount rows.
     */
    suspend fun deleteOutdated(keepCount: Int)

    @Query("delete from local_crm")
    suspend fun clear()
}
