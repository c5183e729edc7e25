/*
 * Reads and writes CriteriaFilter JSON by matching the four keys to fields. fromJson builds the
 * object through the Kotlin default-argument constructor, found by reflection and cached, with a
 * bitmask marking which optional lists were present. toJson writes every field in a fixed order.
 */
package com.cynerix.network.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CriteriaFilterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CriteriaFilter>() {
  /**
   * The order sets the indices that selectName returns, which the when branches in fromJson rely
   * on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contactsId", "phoneNumbers",
      "emails", "accountsId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "ids")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "phoneNumbers")

  @Volatile
  private var constructorRef: Constructor<CriteriaFilter>? = null

  override fun toString(): String = StringBuilder(36)
      .append("GeneratedJsonAdapter(").append("CriteriaFilter").append(')')
      .toString()

  override fun fromJson(reader: JsonReader): CriteriaFilter {
    var ids: List<String>? = null
    var phoneNumbers: List<String>? = null
    var emails: List<String>? = null
    var accountsId: List<String>? = null
    // Starts with all bits set, meaning every parameter uses its default. Bits 1, 2 and 3 stand
    // for phoneNumbers, emails and accountsId. For example, JSON with only contactsId and emails
    // leaves -1 and 0xfffffffb, so phoneNumbers and accountsId use their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null here fails at once. A missing key is caught only after the loop.
        0 -> ids = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ids", "contactsId", reader)
        1 -> {
          phoneNumbers = nullableListOfStringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit null is passed
          // through rather than defaulted.
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        2 -> {
          emails = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        3 -> {
          accountsId = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This signature is the synthetic constructor: four lists, the int mask, and a marker that is
    // passed as null.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CriteriaFilter> = this.constructorRef ?:
        CriteriaFilter::class.java.getDeclaredConstructor(List::class.java, List::class.java,
            List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        ids ?: throw Util.missingProperty("ids", "contactsId", reader),
        phoneNumbers,
        emails,
        accountsId,
        mask0,
        null
    )
  }

  /**
   * All four keys are written, even null lists. Whether those nulls show up in the output depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: CriteriaFilter?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contactsId")
    listOfStringAdapter.toJson(writer, value.ids)
    writer.name("phoneNumbers")
    nullableListOfStringAdapter.toJson(writer, value.phoneNumbers)
    writer.name("emails")
    nullableListOfStringAdapter.toJson(writer, value.emails)
    writer.name("accountsId")
    nullableListOfStringAdapter.toJson(writer, value.accountsId)
    writer.endObject()
  }
}
