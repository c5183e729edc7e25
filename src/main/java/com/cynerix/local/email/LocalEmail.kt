/*
 * Room row for one cached email. Because id is the primary key, saving the same email id again
 * overwrites the earlier row, even under another contact_id. received_date orders reads and count
 * trimming, while updated_date records the save time used for age pruning; ZonedDateTime columns
 * need a Room type converter.
 */
package com.cynerix.local.email

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

@Entity
class LocalEmail(

    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,

    @ColumnInfo(name = "title")
    val title: String?,

    @ColumnInfo(name = "body_preview")
    val bodyPreview: String?,

    @ColumnInfo(name = "received_date")
    val receivedDate: ZonedDateTime,

    @ColumnInfo(name = "sender")
    val sender: String?,

    @ColumnInfo(name = "sender_name")
    val senderName: String?,

    @ColumnInfo(name = "sent_date")
    val sentDate: ZonedDateTime,

    @ColumnInfo(name = "service")
    val service: String,

    @ColumnInfo(name = "contact_id")
    val contactId: String,

    @ColumnInfo(name = "updated_date")
    val updatedDate: ZonedDateTime,

    @ColumnInfo(name = "thread_id")
    val threadId: String,

    @ColumnInfo(name = "has_attachments")
    val hasAttachments: Boolean,
)
