/*
 * Reads and writes RemoteCrmObject as a JSON object with eight named fields through Moshi.
 * fromJson walks the object and stores each recognised value in a local nullable variable. Once
 * the object is closed, the constructor call checks that createdDate, crmType, id,
 * lastModifiedDate and source were present. toJson writes all eight names in a fixed order and
 * writes explicit nulls for name, status and subject. The String, ZonedDateTime and SecureString
 * adapters come from the Moshi instance passed in and are kept for the adapter's lifetime.
 */
package com.cynerix.network.contact.crm

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

class RemoteCrmObjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoteCrmObject>() {
  /**
   * The order of these names fixes the indices that selectName returns, from 0 for createdDate to
   * 7 for subject, so reordering or inserting a name shifts every branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createdDate", "crmType", "id",
      "lastModifiedDate", "name", "source", "status", "subject")

  /**
   * One adapter serves all five required string fields; the callers, not this adapter, turn a null
   * result into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createdDate")

  private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
      moshi.adapter(ZonedDateTime::class.java, emptySet(), "lastModifiedDate")

  /**
   * Shared by name and subject, both of which accept a JSON null.
   */
  private val nullableSecureStringAdapter: JsonAdapter<SecureString?> =
      moshi.adapter(SecureString::class.java, emptySet(), "name")

  /**
   * Comes from the same lookup as stringAdapter; the nullable type lets status keep a JSON null
   * instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * The capacity 37 is exactly 21 characters for the prefix, 15 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RemoteCrmObject").append(')') }

  override fun fromJson(reader: JsonReader): RemoteCrmObject {
    var createdDate: String? = null
    var crmType: String? = null
    var id: String? = null
    var lastModifiedDate: ZonedDateTime? = null
    var name: SecureString? = null
    var source: String? = null
    var status: String? = null
    var subject: SecureString? = null
    // An explicit null for a required key fails at once inside the loop with unexpectedNull. An
    // absent key only fails after the loop, with missingProperty. If a key repeats, the last value
    // wins.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          createdDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdDate",
              "createdDate", reader)
        }
        1 -> {
          crmType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crmType",
              "crmType", reader)
        }
        2 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        3 -> {
          lastModifiedDate = zonedDateTimeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("lastModifiedDate", "lastModifiedDate", reader)
        }
        4 -> {
          name = nullableSecureStringAdapter.fromJson(reader)
        }
        5 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
        }
        6 -> {
          status = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          subject = nullableSecureStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed to move past an unknown key and its whole value, including
          // nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so for an empty object the error names createdDate first.
    return RemoteCrmObject(
        createdDate = createdDate ?: throw Util.missingProperty("createdDate", "createdDate",
            reader),
        crmType = crmType ?: throw Util.missingProperty("crmType", "crmType", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        lastModifiedDate = lastModifiedDate ?: throw Util.missingProperty("lastModifiedDate",
            "lastModifiedDate", reader),
        name = name,
        source = source ?: throw Util.missingProperty("source", "source", reader),
        status = status,
        subject = subject
    )
  }

  /**
   * A null value is rejected here, so callers that must write null have to wrap this adapter with
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: RemoteCrmObject?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createdDate")
    stringAdapter.toJson(writer, value.createdDate)
    writer.name("crmType")
    stringAdapter.toJson(writer, value.crmType)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("lastModifiedDate")
    zonedDateTimeAdapter.toJson(writer, value.lastModifiedDate)
    writer.name("name")
    nullableSecureStringAdapter.toJson(writer, value.name)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("subject")
    nullableSecureStringAdapter.toJson(writer, value.subject)
    writer.endObject()
  }
}
