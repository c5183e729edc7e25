/*
 * Reads and writes RemoteEmailAddress as a JSON object. fromJson matches keys by their index in
 * the options table and skips unknown keys. A repeated key overwrites the earlier value, and
 * address must be present and non-null. toJson writes address first, then name.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteEmailAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoteEmailAddress>() {
  /**
   * Index 0 is address and index 1 is name, and the when branches in fromJson depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * A capacity of 40 is the exact length of the result: 21 characters for the prefix, 18 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("RemoteEmailAddress").append(')')
  }

  override fun fromJson(reader: JsonReader): RemoteEmailAddress {
    var address: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once, while a key that never appears is reported after the
        // loop by missingProperty.
        0 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RemoteEmailAddress(
        address = address ?: throw Util.missingProperty("address", "address", reader),
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: RemoteEmailAddress?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
