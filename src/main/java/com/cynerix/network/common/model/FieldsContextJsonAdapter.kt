/*
 * Reads and writes FieldsContext JSON. emails is required and phoneNumbers may be null or absent.
 * The class has no default values, so the adapter calls the constructor directly, with no mask or
 * reflection.
 */
package com.cynerix.network.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FieldsContextJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FieldsContext>() {
  /**
   * The indices 0 and 1 that selectName returns match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("emails", "phoneNumbers")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "emails")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "phoneNumbers")

  override fun toString(): String = StringBuilder(35)
      .append("GeneratedJsonAdapter(").append("FieldsContext").append(')')
      .toString()

  override fun fromJson(reader: JsonReader): FieldsContext {
    var emails: List<String>? = null
    var phoneNumbers: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null emails value fails here. An absent key fails after the loop with missingProperty.
        0 -> emails = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("emails", "emails", reader)
        // A JSON null and a missing key both leave phoneNumbers null.
        1 -> phoneNumbers = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys the adapter doesn't know were skipped, so extra fields in the payload are ignored.
    return FieldsContext(
        emails ?: throw Util.missingProperty("emails", "emails", reader),
        phoneNumbers
    )
  }

  /**
   * Both keys are always written. A null phoneNumbers is emitted as null, subject to the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: FieldsContext?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emails")
    listOfStringAdapter.toJson(writer, value.emails)
    writer.name("phoneNumbers")
    nullableListOfStringAdapter.toJson(writer, value.phoneNumbers)
    writer.endObject()
  }
}
