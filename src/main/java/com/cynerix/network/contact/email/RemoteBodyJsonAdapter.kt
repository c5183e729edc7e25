/*
 * Reads and writes RemoteBody as a JSON object with the keys content and contentType, both
 * nullable. Unknown keys are skipped, absent keys become null, and toJson always writes both
 * names, writing null values explicitly.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RemoteBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoteBody>() {
  /**
   * Index 0 maps to content and index 1 to contentType, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "contentType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content")

  /**
   * The capacity 32 is 21 characters for the prefix, 10 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RemoteBody").append(')') }

  override fun fromJson(reader: JsonReader): RemoteBody {
    var content: String? = null
    var contentType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = nullableStringAdapter.fromJson(reader)
        1 -> contentType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No presence checks are needed here, so an empty object yields RemoteBody(null, null).
    return RemoteBody(
        content = content,
        contentType = contentType
    )
  }

  /**
   * A null value is rejected, so callers writing nullable values must wrap this adapter with
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: RemoteBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.name("contentType")
    nullableStringAdapter.toJson(writer, value.contentType)
    writer.endObject()
  }
}
