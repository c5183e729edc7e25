/*
 * Holds one attachment row per id, linked to its email by emailId. Deleting the email cascades to
 * its attachments.
 */
package com.cynerix.local.emaildetails

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.PrimaryKey

@Entity(
    tableName = "local_email_attachment",
    foreignKeys = [
      ForeignKey(
          entity = LocalEmailDetails::class,
          parentColumns = ["id"],
          childColumns = ["emailId"],
          onDelete = CASCADE
      )
    ]
)
/**
 * id is the sole primary key, so a save under REPLACE overwrites an attachment with the same id
 * even if it belongs to another email.
 */
data class LocalEmailAttachment(
        @PrimaryKey
        val id: String,
        val name: String?,
        val url: String,
        val emailId: String,
        val parentId: String,
        val size: Long,
        val isInline: Boolean,
        val cid: String
)
