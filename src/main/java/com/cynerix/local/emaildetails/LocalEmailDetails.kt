/*
 * Defines the email row, owned by a contact whose deletion cascades to it. Its receivedDate index
 * serves count-based and time-based pruning, and its contactId index serves deletes by contact.
 */
package com.cynerix.local.emaildetails

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.Index
import androidx.room.PrimaryKey
import com.cynerix.local.contact.model.LocalContact
import java.time.ZonedDateTime

@Entity(
    tableName = "local_email_details",
    foreignKeys = [
      ForeignKey(
          entity = LocalContact::class,
          parentColumns = ["id"],
          childColumns = ["contactId"],
          onDelete = CASCADE
      )
    ],
    indices = [Index(value = ["receivedDate"]), Index(value = ["contactId"])]
)
data class LocalEmailDetails(
    @PrimaryKey
    val id: String,
    @Embedded
    val body: LocalEmailBody?,
    val hasAttachments: Boolean,
    val isDraft: Boolean,
    val receivedDate: ZonedDateTime,
    val senderEmail: String,
    val senderName: String?,
    val sentDate: ZonedDateTime,
    val service: String,
    val title: String?,
    val webLink: String?,
    val mobWebLink: String?,
    val updatedDate: ZonedDateTime,
    val contactId: String
)
