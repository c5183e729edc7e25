/*
 * Converts between JSON objects and `RemoteEmailDetails`, using one child adapter per value type,
 * each built once from the given Moshi instance. `fromJson` matches keys in any order against a
 * fixed name table, decodes each value into a local variable, and builds the object only after
 * checking that every required value was seen. `toJson` writes all fifteen keys in a fixed order
 * under the same wire names, so its output can be read back by `fromJson`.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

class RemoteEmailDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteEmailDetails>() {
    /**
     * The position of each name is the index `selectName` returns, so the branches in `fromJson`
     * depend on this order; inserting a name shifts every later index.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("attachments", "body", "hasAttachments", "id", "isDraft", "receivedDate", "sender",
            "senderName", "sentDate", "service", "title", "toRecipients", "ccRecipients", "mobWeblink", "weblink")

    /**
     * Child adapters are looked up once per instance; the last argument only names the field in
     * lookup error messages.
     */
    private val nullableListOfRemoteEmailAttachmentAdapter: JsonAdapter<List<RemoteEmailAttachment>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RemoteEmailAttachment::class.java), emptySet(),
            "attachments")

    private val nullableRemoteBodyAdapter: JsonAdapter<RemoteBody?> = moshi.adapter(RemoteBody::class.java, emptySet(),
        "body")

    /**
     * Shared by `hasAttachments` and `isDraft`.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasAttachments")

    /**
     * Shared by `id`, `sender` and `service`, which are all required.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by `receivedDate` and `sentDate`. Moshi has no built-in adapter for `ZonedDateTime`,
     * so construction fails unless the given Moshi instance has one registered.
     */
    private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> = moshi.adapter(ZonedDateTime::class.java,
        emptySet(), "receivedDate")

    /**
     * Shared by `senderName`, `title`, `mobWeblink` and `weblink`, whose values may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "senderName")

    /**
     * Shared by `toRecipients` and `ccRecipients`.
     */
    private val nullableListOfRemoteRecipientAdapter: JsonAdapter<List<RemoteRecipient>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RemoteRecipient::class.java), emptySet(),
            "toRecipients")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RemoteEmailDetails").append(')')
    }

    /**
     * Each local starts as null, meaning "key not seen yet"; for a required field a null at the
     * end means the key was missing.
     */
    override fun fromJson(reader: JsonReader): RemoteEmailDetails {
        var attachments: List<RemoteEmailAttachment>? = null
        var body: RemoteBody? = null
        var hasAttachments: Boolean? = null
        var id: String? = null
        var isDraft: Boolean? = null
        var receivedDate: ZonedDateTime? = null
        var senderEmail: String? = null
        var senderName: String? = null
        var sentDate: ZonedDateTime? = null
        var service: String? = null
        var title: String? = null
        var toRecipients: List<RemoteRecipient>? = null
        var ccRecipients: List<RemoteRecipient>? = null
        var mobWebLink: String? = null
        var webLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that matches no entry in `options` gives -1.
            when (reader.selectName(options)) {
                -1 -> {
                    // The key and its value are both skipped, so unknown fields are ignored and do
                    // not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that appears twice overwrites the earlier value, so the last occurrence
                // wins.
                0 -> attachments = nullableListOfRemoteEmailAttachmentAdapter.fromJson(reader)
                1 -> body = nullableRemoteBodyAdapter.fromJson(reader)
                // A required field given an explicit JSON null fails here at once; the first
                // argument is the property name and the second is the JSON key.
                2 -> hasAttachments = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasAttachments", "hasAttachments", reader)
                3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                4 -> isDraft = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDraft", "isDraft",
                    reader)
                5 -> receivedDate = zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receivedDate",
                    "receivedDate", reader)
                // The error names the property `senderEmail` but the key `sender`, which is where
                // it is found in the JSON.
                6 -> senderEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senderEmail", "sender",
                    reader)
                // Nullable fields accept explicit null, which leaves the local null, the same as
                // an absent key.
                7 -> senderName = nullableStringAdapter.fromJson(reader)
                8 -> sentDate = zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sentDate",
                    "sentDate", reader)
                9 -> service = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("service", "service",
                    reader)
                10 -> title = nullableStringAdapter.fromJson(reader)
                11 -> toRecipients = nullableListOfRemoteRecipientAdapter.fromJson(reader)
                12 -> ccRecipients = nullableListOfRemoteRecipientAdapter.fromJson(reader)
                13 -> mobWebLink = nullableStringAdapter.fromJson(reader)
                14 -> webLink = nullableStringAdapter.fromJson(reader)
            }
        }
        // Missing fields are checked only after the whole object is consumed, so their order in
        // the JSON does not matter.
        reader.endObject()
        // For example, `{"id":"a","isDraft":false}` passes the loop but fails here, because
        // `hasAttachments` is checked first.
        if (hasAttachments == null) {
            throw Util.missingProperty("hasAttachments", "hasAttachments", reader)
        }
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (isDraft == null) {
            throw Util.missingProperty("isDraft", "isDraft", reader)
        }
        if (receivedDate == null) {
            throw Util.missingProperty("receivedDate", "receivedDate", reader)
        }
        if (senderEmail == null) {
            throw Util.missingProperty("senderEmail", "sender", reader)
        }
        if (sentDate == null) {
            throw Util.missingProperty("sentDate", "sentDate", reader)
        }
        if (service == null) {
            throw Util.missingProperty("service", "service", reader)
        }
        // By this point the null checks have smart-cast the required locals to non-null; absent
        // optional fields stay null.
        return RemoteEmailDetails(
            attachments = attachments,
            body = body,
            hasAttachments = hasAttachments,
            id = id,
            isDraft = isDraft,
            receivedDate = receivedDate,
            senderEmail = senderEmail,
            senderName = senderName,
            sentDate = sentDate,
            service = service,
            title = title,
            toRecipients = toRecipients,
            ccRecipients = ccRecipients,
            mobWebLink = mobWebLink,
            webLink = webLink
        )
    }

    /**
     * A null value is rejected outright; callers needing null output must wrap the adapter with
     * `nullSafe()`.
     */
    override fun toJson(writer: JsonWriter, value: RemoteEmailDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as `options`, and each property goes under its wire
        // name.
        writer.beginObject()
        writer.name("attachments")
        nullableListOfRemoteEmailAttachmentAdapter.toJson(writer, value.attachments)
        writer.name("body")
        nullableRemoteBodyAdapter.toJson(writer, value.body)
        writer.name("hasAttachments")
        booleanAdapter.toJson(writer, value.hasAttachments)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("isDraft")
        booleanAdapter.toJson(writer, value.isDraft)
        writer.name("receivedDate")
        zonedDateTimeAdapter.toJson(writer, value.receivedDate)
        // `senderEmail` is written under `sender`, matching the key `fromJson` expects.
        writer.name("sender")
        stringAdapter.toJson(writer, value.senderEmail)
        writer.name("senderName")
        // Nullable properties are handed to the nullable adapters, so a null value is written as
        // null rather than failing.
        nullableStringAdapter.toJson(writer, value.senderName)
        writer.name("sentDate")
        zonedDateTimeAdapter.toJson(writer, value.sentDate)
        writer.name("service")
        stringAdapter.toJson(writer, value.service)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("toRecipients")
        nullableListOfRemoteRecipientAdapter.toJson(writer, value.toRecipients)
        writer.name("ccRecipients")
        nullableListOfRemoteRecipientAdapter.toJson(writer, value.ccRecipients)
        writer.name("mobWeblink")
        nullableStringAdapter.toJson(writer, value.mobWebLink)
        writer.name("weblink")
        nullableStringAdapter.toJson(writer, value.webLink)
        writer.endObject()
    }
}
