/*
 * Converts EmailAddress to and from JSON objects with the keys displayName and formattedType
 * through Moshi. Reading gathers each known key into a local and records in a bit mask which keys
 * appeared. It then builds the object through the Kotlin defaults constructor, which fills in
 * declared defaults for absent fields and is looked up once and kept in constructorRef. Writing
 * emits both keys in a fixed order.
 */
package com.cynerix.domain.contact.contact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmailAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmailAddress>() {
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "formattedType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "formattedType")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EmailAddress").append(')')
    }

  override fun fromJson(reader: JsonReader): EmailAddress? {
    reader.beginObject()
    var displayName: String? = null
    var formattedType: String? = null
    // Every bit set means every field takes its default; bit 0 stands for displayName and bit 1
    // for formattedType.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "displayName", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          formattedType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val constructor =
        this.constructorRef ?:
            EmailAddress::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
    return constructor.newInstance(displayName, formattedType, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: EmailAddress?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("formattedType")
    nullableStringAdapter.toJson(writer, value.formattedType)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<EmailAddress>? = null
}
