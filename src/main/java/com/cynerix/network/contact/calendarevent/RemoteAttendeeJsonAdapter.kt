/*
 * Reads and writes RemoteAttendee through Moshi, keyed on four JSON names. Field values go through
 * delegate adapters fetched from the Moshi instance, so SecureString is handled by whichever
 * adapter that instance supplies.
 */
package com.cynerix.network.contact.calendarevent

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RemoteAttendeeJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteAttendee>() {
  /**
   * selectName returns a name's index in this list, so the order here must match the when branches
   * in fromJson: 0 email, 1 name, 2 responseStatus, 3 self.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("email", "name", "responseStatus", "self")

  private val secureStringAdapter: JsonAdapter<SecureString> =
      moshi.adapter(SecureString::class.java, emptySet(), "email")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "self")

  override fun toString(): String = "GeneratedJsonAdapter(" + "RemoteAttendee" + ")"

  override fun fromJson(reader: JsonReader): RemoteAttendee {
    var email: SecureString? = null
    var name: String? = null
    var responseStatus: String? = null
    var self: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A literal JSON null for email fails here at once, before the missing-property check
        // runs.
        0 -> email = secureStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
            "email", reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> responseStatus = nullableStringAdapter.fromJson(reader)
        3 -> self = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned on the next key, so unknown server
          // fields are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the object keep their null locals, and only email and self are fatal, so an
    // object holding just email and self yields null name and responseStatus.
    return RemoteAttendee(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        name = name,
        responseStatus = responseStatus,
        self = self ?: throw Util.missingProperty("self", "self", reader)
    )
  }

  /**
   * Writes the four keys in the same order as the options list, and a null attendee is rejected
   * outright.
   */
  override fun toJson(writer: JsonWriter, value: RemoteAttendee?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    secureStringAdapter.toJson(writer, value.email)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("responseStatus")
    nullableStringAdapter.toJson(writer, value.responseStatus)
    writer.name("self")
    booleanAdapter.toJson(writer, value.self)
    writer.endObject()
  }
}
