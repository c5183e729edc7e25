/*
 * Reads and writes NetworkServerError as JSON. The five constructor fields are built through the
 * defaults constructor, with a bit mask marking which keys appeared, so missing keys keep their
 * defaults. code is not a constructor parameter, so it is assigned onto the finished object
 * afterwards. The constructor lookup is cached after its first use. toJson writes all six keys in
 * a fixed order.
 */
package com.cynerix.network.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class NetworkServerErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NetworkServerError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "timestamp", "error",
      "message", "errorCode", "code")

  /**
   * This nullable adapter serves status. The primitive intAdapter below serves code, which cannot
   * hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "timestamp")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "code")

  @Volatile
  private var constructorRef: Constructor<NetworkServerError>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("NetworkServerError").append(')')
  }

  override fun fromJson(reader: JsonReader): NetworkServerError? {
    var status: Int? = null
    var timestamp: String? = null
    var error: String? = null
    var message: String? = null
    var errorCode: String? = null
    var code_: Int? = null
    // Bits 0 to 4 map to status through errorCode. For example, a body holding only message clears
    // bit 3 and leaves 0xfffffff7, so the other four fields take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          timestamp = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          errorCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // code has no mask bit because it is set after construction. An explicit JSON null for
          // code fails here with a JsonDataException instead of leaving 0.
          code_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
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
    val localConstructor: Constructor<NetworkServerError> = this.constructorRef ?:
        NetworkServerError::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
    return localConstructor.newInstance(
        status,
        timestamp,
        error,
        message,
        errorCode,
        mask0,
        null
    ).apply {
      // When the body has no code key, the field keeps its initial 0; otherwise the parsed value
      // replaces it.
      this.code = code_ ?: this.code
    }
  }

  override fun toJson(writer: JsonWriter, value: NetworkServerError?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("timestamp")
    nullableStringAdapter.toJson(writer, value.timestamp)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("errorCode")
    nullableStringAdapter.toJson(writer, value.errorCode)
    writer.name("code")
    // code is always written, even when it was never set. A body read without code is therefore
    // written back with code 0.
    intAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}
