/*
 * Loads an email row together with its attachment rows, matched by emailId, and its recipient
 * rows, matched by parentId, against the email's id.
 */
package com.cynerix.local.emaildetails

import androidx.room.Embedded
import androidx.room.Relation

data class LocalEmailWithAttachments(
    @Embedded
    val email: LocalEmailDetails,
    @Relation(parentColumn = "id", entityColumn = "emailId")
    val attachments: List<LocalEmailAttachment>,
    @Relation(parentColumn = "id", entityColumn = "parentId")
    val recipients: List<LocalEmailRecipient>
)
