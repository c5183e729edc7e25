/*
 * Moshi adapter that reads and writes RemoteEmailAddress JSON objects. fromJson requires
 * displayName and fills formattedType only if present. It passes a bit mask to the reflected
 * defaults constructor, so an absent formattedType takes its declared default. toJson writes both
 * keys in a fixed order.
 */
package com.cynerix.network.contact.contact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RemoteEmailAddressJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteEmailAddress>() {
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "formattedType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "displayName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "formattedType")

  @Volatile
  private var constructorRef: Constructor<RemoteEmailAddress>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RemoteEmailAddress").append(')') }

  public override fun fromJson(reader: JsonReader): RemoteEmailAddress {
    var displayName: String? = null
    var formattedType: String? = null
    // Bit 1 stands for formattedType; bit 0 is never cleared because displayName is required.
    // Reading "formattedType" gives -1 and 0xfffffffd = -3.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null displayName fails here; a missing one fails after the loop with
            // missingProperty.
            displayName = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("displayName", "displayName", reader)
        }
        1 -> {
            formattedType = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are discarded, so extra fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Signature of the synthetic constructor: both properties, the mask int, then the marker; it
    // is cached in constructorRef after the first lookup.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<RemoteEmailAddress> = this.constructorRef ?:
        RemoteEmailAddress::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    @Suppress("ImplicitNullableNothingType") // we are using reflection API
    val localConstructorParameters = arrayOfNulls<Any>(4)
    localConstructorParameters[0] = displayName ?: throw Util.missingProperty("displayName",
        "displayName", reader)
    localConstructorParameters[1] = formattedType
    localConstructorParameters[2] = mask0
    // Marker slot, always null.
    localConstructorParameters[3] = null
    return localConstructor.newInstance(*localConstructorParameters)
  }

  public override fun toJson(writer: JsonWriter, value: RemoteEmailAddress?) {
    if (value == null) {
      // A null email cannot be written directly; wrap the adapter with nullSafe() for that.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("formattedType")
    // A null formattedType is emitted or dropped according to the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.formattedType)
    writer.endObject()
  }
}
