/*
 * Copies a RemoteEmail into a domain Email, turning a missing hasAttachments into false.
 */
package com.cynerix.network.contact.email

import com.cynerix.common.Mapper
import com.cynerix.domain.contact.email.Email

class EmailMapper : Mapper<RemoteEmail, Email> {
  /**
   * The positional arguments must match Email's parameter order.
   */
  override fun mapFrom(input: RemoteEmail) = input.run {
    Email(
        id,
        title,
        bodyPreview,
        receivedDate,
        sender,
        senderName,
        sentDate,
        service,
        threadId = threadId,
        hasAttachments = hasAttachments ?: false
    )
  }
}
