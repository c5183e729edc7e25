/*
 * Converts PhoneNumber to and from JSON objects with five keys through Moshi. fromJson gathers
 * each known key into a local and clears one bit of mask0 per key seen. It passes the values and
 * the mask to the Kotlin defaults constructor, whose lookup is cached in constructorRef. toJson
 * writes all five keys in the same order. phoneNumberForRequest is neither read nor written, since
 * it is derived from canonicalForm and displayNumber.
 */
package com.cynerix.domain.contact.contact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhoneNumberJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneNumber>() {
  /**
   * The index of each name here is the value selectName returns, so this order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("number", "comparableNumber", "formattedType", "displayNumber",
      "canonicalForm")

  /**
   * Shared by number and comparableNumber; both fields are non-null, so a JSON null for either
   * throws.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "number")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "formattedType")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PhoneNumber").append(')')
    }

  override fun fromJson(reader: JsonReader): PhoneNumber? {
    reader.beginObject()
    var number: String? = null
    var comparableNumber: String? = null
    var formattedType: String? = null
    var displayNumber: String? = null
    var canonicalForm: String? = null
    // Bits 0 to 4 stand for the five constructor parameters in declaration order; a bit still set
    // tells the constructor to use that parameter's default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          comparableNumber = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("comparableNumber", "comparableNumber", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          formattedType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          displayNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          canonicalForm = nullableStringAdapter.fromJson(reader)
          // Example: input holding only number and canonicalForm clears bits 0 and 4, leaving
          // 0xffffffee, so comparableNumber, formattedType and displayNumber take their defaults.
          mask0 = mask0 and 0xffffffef.toInt()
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
            PhoneNumber::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
    // The trailing null fills the marker parameter of the defaults constructor.
    return constructor.newInstance(number, comparableNumber, formattedType, displayNumber,
        canonicalForm, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: PhoneNumber?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    stringAdapter.toJson(writer, value.number)
    writer.name("comparableNumber")
    stringAdapter.toJson(writer, value.comparableNumber)
    writer.name("formattedType")
    nullableStringAdapter.toJson(writer, value.formattedType)
    writer.name("displayNumber")
    nullableStringAdapter.toJson(writer, value.displayNumber)
    writer.name("canonicalForm")
    nullableStringAdapter.toJson(writer, value.canonicalForm)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<PhoneNumber>? = null
}
