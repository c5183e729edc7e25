/*
 * Carries one email's sender, recipients, dates, body and links as a data class with value
 * equality.
 */
package com.cynerix.domain.contact.email

import java.time.ZonedDateTime

/**
 * Only updatedDate has a default (null); body, title and the web links are nullable without one.
 */
data class EmailDetails(
    val attachments: List<EmailAttachment>,
    val body: EmailBody?,
    val hasAttachments: Boolean,
    val id: String,
    val isDraft: Boolean,
    val receivedDate: ZonedDateTime,
    val senderEmail: String,
    val senderName: String,
    val sentDate: ZonedDateTime,
    val service: String,
    val title: String?,
    val toRecipients: List<EmailRecipient>,
    val ccRecipients: List<EmailRecipient>,
    val webLink: String?,
    val mobWebLink: String?,
    val updatedDate: ZonedDateTime? = null
)
