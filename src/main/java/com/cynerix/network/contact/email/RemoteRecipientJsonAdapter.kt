/*
 * Converts RemoteRecipient values to and from a JSON object with one emailAddress key, passing the
 * nested value to the RemoteEmailAddress adapter obtained from Moshi. Unknown keys are skipped,
 * and a result is built only when the key was present with a non-null value.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [RemoteRecipient].
 */
class RemoteRecipientJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteRecipient>() {
  private val options: JsonReader.Options = JsonReader.Options.of("emailAddress")

  private val remoteEmailAddressAdapter: JsonAdapter<RemoteEmailAddress> =
    moshi.adapter(RemoteEmailAddress::class.java, emptySet(), "emailAddress")

  override fun fromJson(reader: JsonReader): RemoteRecipient? {
    var emailAddress: RemoteEmailAddress? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val value = remoteEmailAddressAdapter.fromJson(reader)
          // An explicit null fails here at once, while an absent key is caught by the check after
          // endObject.
          emailAddress = value ?: throw Util.unexpectedNull("emailAddress", "emailAddress", reader)
        }
        -1 -> {
          // selectName did not consume the unknown name, so both the name and its value must be
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    if (emailAddress == null) throw Util.missingProperty("emailAddress", "emailAddress", reader)
    return RemoteRecipient(emailAddress = emailAddress)
  }

  override fun toJson(writer: JsonWriter, value: RemoteRecipient?) {
    // A null value is rejected; a nullSafe() wrapper handles null before this method is reached.
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("emailAddress")
    remoteEmailAddressAdapter.toJson(writer, value.emailAddress)
    writer.endObject()
  }

  /**
   * The capacity 37 equals the length of the built text: 21 for the prefix, 15 for
   * "RemoteRecipient" and 1 for ")".
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("RemoteRecipient").append(')')
  }
}
