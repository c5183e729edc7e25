/*
 * Holds one e-mail's metadata, with sender and text fields wrapped in SecureString, and supplies
 * ContextualInformation's date from the receive time.
 */
package com.cynerix.domain.contact.email

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.contact.ContextualInformation
import java.time.ZonedDateTime

/**
 * Data class representing an e-mail.
 */
data class Email(
  val id: String,
  val title: SecureString?,
  val bodyPreview: SecureString?,
  val receivedDate: ZonedDateTime,
  val sender: SecureString?,
  val senderName: SecureString?,
  val sentDate: ZonedDateTime,
  val service: String,
  val updatedDate: ZonedDateTime? = null,
  val threadId: String,
  val hasAttachments: Boolean,
) : ContextualInformation {

  /**
   * The receive time, not the sent or updated time, serves as this e-mail's date.
   */
  override val date: ZonedDateTime
    get() = receivedDate
}
