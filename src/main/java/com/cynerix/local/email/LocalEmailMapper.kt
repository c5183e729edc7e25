/*
 * Converts between stored LocalEmail rows and domain Email objects. Nullable text fields are
 * wrapped with the secure extension on read and unwrapped through value on write; id, dates,
 * service, thread id and attachment flag copy straight across.
 */
package com.cynerix.local.email

import com.cynerix.common.MapperWithParam
import com.cynerix.common.secure.secure
import com.cynerix.domain.contact.email.Email
import java.time.ZonedDateTime

class LocalEmailMapper: MapperWithParam<LocalEmail, Email, String> {
    override fun mapFrom(input: LocalEmail, param: String): Email {
        return Email(
            id = input.id,
            title = input.title?.secure,
            bodyPreview = input.bodyPreview?.secure,
            receivedDate = input.receivedDate,
            sender = input.sender?.secure,
            senderName = input.senderName?.secure,
            sentDate = input.sentDate,
            service = input.service,
            updatedDate = input.updatedDate,
            threadId = input.threadId,
            hasAttachments = input.hasAttachments
        )
    }

    /**
     * param becomes the row's contact_id, and updatedDate is set to the current time instead of
     * copied, so every save refreshes the age that EmailDao.deleteBefore prunes by; a null title
     * or sender stays null.
     */
    override fun mapTo(input: Email, param: String): LocalEmail {
        return LocalEmail(
            id = input.id,
            title = input.title?.value,
            bodyPreview = input.bodyPreview?.value,
            receivedDate = input.receivedDate,
            sender = input.sender?.value,
            senderName = input.senderName?.value,
            sentDate = input.sentDate,
            service = input.service,
            contactId = param,
            updatedDate = ZonedDateTime.now(),
            threadId = input.threadId,
            hasAttachments = input.hasAttachments
        )
    }
}
