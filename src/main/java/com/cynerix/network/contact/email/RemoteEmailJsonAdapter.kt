/*
 * Converts RemoteEmail values to and from a JSON object with ten named keys, handing each value to
 * an adapter taken from the Moshi instance at construction. fromJson matches each key to an index
 * in the options table and stores the value in a local nullable variable. It skips unknown keys,
 * then checks that the five required properties were seen before building the result. toJson
 * writes all ten keys in a fixed order, passing nullable fields to their adapters as they are.
 */
package com.cynerix.network.contact.email

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

/**
 * JSON adapter for [RemoteEmail].
 */
class RemoteEmailJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteEmail>() {
  /**
   * The position of each name here is the branch number in fromJson's when, so reordering or
   * inserting a name must be mirrored there; for example, "sentDate" is at index 6 and selects
   * branch 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id",
    "title",
    "bodyPreview",
    "receivedDate",
    "sender",
    "senderName",
    "sentDate",
    "service",
    "threadId",
    "hasAttachments"
  )

  /**
   * Shared by id, service and threadId; fromJson, not this adapter, turns a JSON null for these
   * keys into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
  /**
   * Shared by title, bodyPreview, sender and senderName, whose null results are kept as null.
   */
  private val nullableSecureStringAdapter: JsonAdapter<SecureString?> =
    moshi.adapter(SecureString::class.java, emptySet(), "title")
  /**
   * Shared by receivedDate and sentDate, both of which are required.
   */
  private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
    moshi.adapter(ZonedDateTime::class.java, emptySet(), "receivedDate")
  /**
   * Uses the boxed Boolean type, so an absent or null hasAttachments stays null instead of
   * becoming false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasAttachments")

  /**
   * Keys may arrive in any order, and a repeated key overwrites the earlier value. A required
   * field fails in one of two ways: an explicit null throws at once while reading, and an absent
   * key throws after the object closes. For example, {"id":"a"} with no receivedDate fails at the
   * receivedDate check.
   */
  override fun fromJson(reader: JsonReader): RemoteEmail? {
    var id: String? = null
    var title: SecureString? = null
    var bodyPreview: SecureString? = null
    var receivedDate: ZonedDateTime? = null
    var sender: SecureString? = null
    var senderName: SecureString? = null
    var sentDate: ZonedDateTime? = null
    var service: String? = null
    var threadId: String? = null
    var hasAttachments: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val value = stringAdapter.fromJson(reader)
          // An explicit null for id fails here, before the rest of the object is read.
          id = value ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          title = nullableSecureStringAdapter.fromJson(reader)
        }
        2 -> {
          bodyPreview = nullableSecureStringAdapter.fromJson(reader)
        }
        3 -> {
          val value = zonedDateTimeAdapter.fromJson(reader)
          receivedDate = value ?: throw Util.unexpectedNull("receivedDate", "receivedDate", reader)
        }
        4 -> {
          sender = nullableSecureStringAdapter.fromJson(reader)
        }
        5 -> {
          senderName = nullableSecureStringAdapter.fromJson(reader)
        }
        6 -> {
          val value = zonedDateTimeAdapter.fromJson(reader)
          sentDate = value ?: throw Util.unexpectedNull("sentDate", "sentDate", reader)
        }
        7 -> {
          val value = stringAdapter.fromJson(reader)
          service = value ?: throw Util.unexpectedNull("service", "service", reader)
        }
        8 -> {
          val value = stringAdapter.fromJson(reader)
          threadId = value ?: throw Util.unexpectedNull("threadId", "threadId", reader)
        }
        9 -> {
          hasAttachments = nullableBooleanAdapter.fromJson(reader)
        }
        -1 -> {
          // selectName returned -1 without consuming the name, so the name is skipped first and
          // then its value, whatever its shape.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the checks below run only on a fully read object.
    reader.endObject()

    // The checks run in this order, so when several fields are missing, id is the one reported.
    if (id == null) throw Util.missingProperty("id", "id", reader)
    if (receivedDate == null) throw Util.missingProperty("receivedDate", "receivedDate", reader)
    if (sentDate == null) throw Util.missingProperty("sentDate", "sentDate", reader)
    if (service == null) throw Util.missingProperty("service", "service", reader)
    if (threadId == null) throw Util.missingProperty("threadId", "threadId", reader)

    // Optional fields are passed on as read and stay null when their key was absent.
    return RemoteEmail(
      id = id,
      title = title,
      bodyPreview = bodyPreview,
      receivedDate = receivedDate,
      sender = sender,
      senderName = senderName,
      sentDate = sentDate,
      service = service,
      threadId = threadId,
      hasAttachments = hasAttachments
    )
  }

  override fun toJson(writer: JsonWriter, value: RemoteEmail?) {
    // A null value is rejected; wrapping the adapter with nullSafe() handles null before this
    // method is reached.
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableSecureStringAdapter.toJson(writer, value.title)
    writer.name("bodyPreview")
    nullableSecureStringAdapter.toJson(writer, value.bodyPreview)
    writer.name("receivedDate")
    zonedDateTimeAdapter.toJson(writer, value.receivedDate)
    writer.name("sender")
    nullableSecureStringAdapter.toJson(writer, value.sender)
    writer.name("senderName")
    nullableSecureStringAdapter.toJson(writer, value.senderName)
    writer.name("sentDate")
    zonedDateTimeAdapter.toJson(writer, value.sentDate)
    writer.name("service")
    stringAdapter.toJson(writer, value.service)
    writer.name("threadId")
    stringAdapter.toJson(writer, value.threadId)
    writer.name("hasAttachments")
    nullableBooleanAdapter.toJson(writer, value.hasAttachments)
    writer.endObject()
  }

  /**
   * The capacity 33 equals the length of the built text, "GeneratedJsonAdapter(" (21) plus
   * "RemoteEmail" (11) plus ")" (1).
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("RemoteEmail").append(')')
  }
}
