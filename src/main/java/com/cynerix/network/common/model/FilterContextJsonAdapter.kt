/*
 * Reads and writes FilterContext JSON. Each field is handed to the adapter that the Moshi instance
 * supplies for its type. Both fields must be present and non-null, and unknown keys are skipped.
 */
package com.cynerix.network.common.model

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FilterContextJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FilterContext>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mdn", "context")

  /**
   * The JSON form of mdn is whatever the given Moshi instance produces for SecureString.
   */
  private val secureStringAdapter: JsonAdapter<SecureString> =
      moshi.adapter(SecureString::class.java, emptySet(), "mdn")

  private val integrationSourceContextAdapter: JsonAdapter<IntegrationSourceContext> =
      moshi.adapter(IntegrationSourceContext::class.java, emptySet(), "context")

  override fun toString(): String = StringBuilder(35)
      .append("GeneratedJsonAdapter(").append("FilterContext").append(')')
      .toString()

  override fun fromJson(reader: JsonReader): FilterContext {
    var mdn: SecureString? = null
    var context: IntegrationSourceContext? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here. A missing key fails only once the whole object has been
        // read.
        0 -> mdn = secureStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mdn", "mdn", reader)
        1 -> context = integrationSourceContextAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("context", "context", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run after endObject, so an error names the missing property rather than the
    // position where reading stopped.
    return FilterContext(
        mdn ?: throw Util.missingProperty("mdn", "mdn", reader),
        context ?: throw Util.missingProperty("context", "context", reader)
    )
  }

  /**
   * Writes mdn before context, always both, each through its own delegate adapter.
   */
  override fun toJson(writer: JsonWriter, value: FilterContext?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mdn")
    secureStringAdapter.toJson(writer, value.mdn)
    writer.name("context")
    integrationSourceContextAdapter.toJson(writer, value.context)
    writer.endObject()
  }
}
