/*
 * Converts AuthUrlResponse to and from JSON with Moshi's streaming reader and writer. Reading
 * matches each key against a prebuilt options table, keeps the last oauthUrl seen, skips other
 * keys, and builds the object only after the closing brace. Writing emits the single field.
 */
package com.cynerix.network.integrations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthUrlResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthUrlResponse>() {
  /**
   * selectName returns this table's index, so 0 means the key was oauthUrl.
   */
  private val options =
    JsonReader.Options.of("oauthUrl")
  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "oauthUrl")

  override fun fromJson(reader: JsonReader): AuthUrlResponse {
    var oauthUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> oauthUrl = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("oauthUrl", "oauthUrl", reader)
        -1 -> {
          // Unmatched names give -1, and skipping both the name and its value keeps the reader
          // aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws missingProperty here, while an explicit JSON null was already rejected
    // inside the loop.
    return AuthUrlResponse(
      oauthUrl = oauthUrl ?: throw Util.missingProperty("oauthUrl", "oauthUrl", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthUrlResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("oauthUrl")
    stringAdapter.toJson(writer, value.oauthUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("AuthUrlResponse").append(')')
  }
}
