/*
 * Holds the details of one email as decoded from JSON by Moshi, with each `@Json` name giving the
 * wire key for a property. Keys and properties differ in two places: `sender` maps to
 * `senderEmail` and `mobWeblink` to `mobWebLink`. Non-null properties must appear in the JSON,
 * while nullable ones may be absent or null.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

/**
 * Moshi codegen pairs this class with a generated `RemoteEmailDetailsJsonAdapter`, which decodes
 * and encodes it.
 */
@JsonClass(generateAdapter = true)
data class RemoteEmailDetails(

    @Json(name = "attachments")
    val attachments: List<RemoteEmailAttachment>?,

    @Json(name = "body")
    val body: RemoteBody?,

    @Json(name = "hasAttachments")
    val hasAttachments: Boolean,

    @Json(name = "id")
    val id: String,

    @Json(name = "isDraft")
    val isDraft: Boolean,

    @Json(name = "receivedDate")
    val receivedDate: ZonedDateTime,

    @Json(name = "sender")
    val senderEmail: String,

    @Json(name = "senderName")
    val senderName: String?,

    @Json(name = "sentDate")
    val sentDate: ZonedDateTime,

    @Json(name = "service")
    val service: String,

    @Json(name = "title")
    val title: String?,

    @Json(name = "toRecipients")
    val toRecipients: List<RemoteRecipient>?,

    @Json(name = "ccRecipients")
    val ccRecipients: List<RemoteRecipient>?,

    @Json(name = "mobWeblink")
    val mobWebLink: String?,

    @Json(name = "weblink")
    val webLink: String?
) {
    /**
     * Shows only the id, the recipient count (the word null when `toRecipients` is absent), the
     * attachment flag, the attachments and the body, so sender, title, dates and links stay out of
     * the text.
     */
    override fun toString(): String {
        return "RemoteEmailDetails(" +
                "id='$id', " +
                "toRecipients=${toRecipients?.size}), " +
                "hasAttachments=$hasAttachments, " +
                "attachments=$attachments, " +
                "body=$body}'"
    }
}
