/*
 * Stores email details with their attachments and recipients in Room and trims them by age or
 * count. save writes the email row, then its attachment and recipient lists, then prunes, all in
 * one transaction, so a failure rolls every step back. get reads an email back by id together with
 * its related rows. The other deletes remove rows by contact, by received time, or clear every
 * row.
 */
package com.cynerix.local.emaildetails

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface EmailDetailsDao {

  /**
   * The transaction keeps the email row and its related lists consistent while they are read. The
   * result is null when no email has this id.
   */
  @Transaction
  @Query("SELECT * FROM local_email_details WHERE id=:id")
  suspend fun get(id: String): LocalEmailWithAttachments?

  @Transaction
  suspend fun save(details: LocalEmailWithAttachments, keepCount: Int) {
    // The email row goes in first because attachment rows point to it through emailId.
    saveInternal(details.email)
    saveAttachments(details.attachments)
    saveRecipients(details.recipients)

    // LIMIT -1 removes the row limit, and OFFSET skips the newest keepCount rows. With keepCount
    // 50 and 53 rows, the 3 oldest are deleted.
    deleteOutdated(keepCount)
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun saveInternal(details: LocalEmailDetails)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun saveAttachments(list: List<LocalEmailAttachment>)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun saveRecipients(list: List<LocalEmailRecipient>)

  // Keeps only the newest keepCount emails
  @Transaction
  @Query("DELETE FROM local_email_details WHERE id IN (SELECT id FROM local_email_details ORDER BY receivedDate DESC LIMIT -1 OFFSET :keepCount)")
  suspend fun deleteOutdated(keepCount: Int)

  /**
   * Matches on contactId, not the email id, so every email of that contact is removed.
   */
  @Query("DELETE FROM local_email_details WHERE contactId=:id")
  suspend fun delete(id: String)

  /**
   * timestamp is compared in epoch milliseconds, as built by the local source's deleteBefore.
   */
  @Query("DELETE FROM local_email_details WHERE receivedDate < :timestamp")
  suspend fun deleteBefore(timestamp: Long)

  @Query("DELETE FROM local_email_details")
  suspend fun clear()
}
