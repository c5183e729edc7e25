/*
 * Converts an email between the domain EmailDetails form and the Room-backed
 * LocalEmailWithAttachments form, in both directions. mapTo turns the email into a
 * LocalEmailDetails row, one attachment row per attachment and one recipient row per TO or CC
 * address, all keyed to the email id. mapFrom reverses this and sorts the recipient rows back into
 * separate TO and CC lists.
 */
package com.cynerix.local.emaildetails

import com.cynerix.common.MapperWithParam
import com.cynerix.common.secure.secure
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.contact.email.EmailBody
import com.cynerix.domain.contact.email.EmailDetails
import com.cynerix.domain.contact.email.EmailRecipient
import java.time.ZonedDateTime

class LocalEmailDetailsMapper :
    MapperWithParam<LocalEmailWithAttachments, EmailDetails, String> {
    /**
     * The current time and the param are written into the row at write time. A missing body still
     * produces a LocalEmailBody, with both its content and content type set to null.
     */
    override fun mapTo(input: EmailDetails, param: String) =
        LocalEmailWithAttachments(
            LocalEmailDetails(
                input.id,
                LocalEmailBody(input.body?.content, input.body?.contentType),
                input.hasAttachments,
                input.isDraft,
                input.receivedDate,
                input.senderEmail,
                input.senderName,
                input.sentDate,
                input.service,
                input.title,
                input.webLink,
                input.mobWebLink,
                ZonedDateTime.now(),
                param
            ),
            input.attachments.map {
                // Each attachment row keeps its own emailId value and also takes input.id, so it
                // stays linked to the parent email row.
                LocalEmailAttachment(
                    it.id,
                    it.name,
                    it.url,
                    it.emailId.value,
                    input.id,
                    it.size,
                    it.isInline,
                    it.cid
                )
            },
            getLocalRecipients(input)
        )

    override fun mapFrom(input: LocalEmailWithAttachments, param: String): EmailDetails {
        val mail = input.email
        // Every recipient not stored as TO is treated as CC
        val (to, cc) = input.recipients.partition { it.type == RecipientType.TO }
        val attachments = input.attachments.map {
            EmailAttachment(
                it.id,
                it.name,
                it.url,
                it.emailId.secure,
                it.size,
                it.isInline,
                it.cid
            )
        }
        return EmailDetails(
            attachments,
            EmailBody(mail.body?.content, mail.body?.contentType),
            mail.hasAttachments,
            mail.id,
            mail.isDraft,
            mail.receivedDate,
            mail.senderEmail,
            mail.senderName.orEmpty(),
            mail.sentDate,
            mail.service,
            mail.title,
            to.map { EmailRecipient(it.emailAddress, it.name) },
            cc.map { EmailRecipient(it.emailAddress, it.name) },
            mail.webLink,
            mail.mobWebLink,
            mail.updatedDate
        )
    }

    /**
     * Adds all TO rows first, then all CC rows. Each row's parentId is set to input.id, which is
     * the column the recipients relation matches on. Row ids stay at 0, so Room generates them
     * when the rows are inserted.
     */
    private fun getLocalRecipients(input: EmailDetails): MutableList<LocalEmailRecipient> {
        val recipients = mutableListOf<LocalEmailRecipient>()
        recipients.addAll(input.toRecipients.map {
            LocalEmailRecipient(
                it.emailAddress,
                it.name,
                input.id,
                RecipientType.TO
            )
        })
        recipients.addAll(input.ccRecipients.map {
            LocalEmailRecipient(
                it.emailAddress,
                it.name,
                input.id,
                RecipientType.CC
            )
        })
        return recipients
    }
}
