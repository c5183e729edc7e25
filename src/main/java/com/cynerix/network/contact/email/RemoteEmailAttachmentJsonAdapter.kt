/*
 * Reads and writes RemoteEmailAttachment as a JSON object, renaming id, name and type to the
 * attachmentID, attachmentName and attachmentType keys. fromJson collects each recognised key into
 * a nullable local and skips unknown keys. It builds the object only after endObject, so id and
 * size must have appeared with non-null values by then. toJson writes all six keys in the same
 * order as the options table.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteEmailAttachmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoteEmailAttachment>() {
  /**
   * Positions 0 to 5 must match the when branches in fromJson, and reordering one without the
   * other assigns values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attachmentID",
      "attachmentName", "attachmentType", "size", "isInline", "cid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "size")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "isInline")

  /**
   * A capacity of 43 is 21 characters for the prefix, 21 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("RemoteEmailAttachment").append(')')
  }

  override fun fromJson(reader: JsonReader): RemoteEmailAttachment {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var size: Long? = null
    var isInline: Boolean? = null
    var cid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The error names the Kotlin property id together with the JSON key attachmentID, so the
        // message shows both.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "attachmentID",
            reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> type = nullableStringAdapter.fromJson(reader)
        // A size of 0 is accepted, and only an absent or null size is rejected.
        3 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
            reader)
        // isInline and cid stay null when they are absent or JSON null, so an attachment can carry
        // neither the flag nor a content id.
        4 -> isInline = nullableBooleanAdapter.fromJson(reader)
        5 -> cid = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RemoteEmailAttachment(
        id = id ?: throw Util.missingProperty("id", "attachmentID", reader),
        name = name,
        type = type,
        size = size ?: throw Util.missingProperty("size", "size", reader),
        isInline = isInline,
        cid = cid
    )
  }

  override fun toJson(writer: JsonWriter, value: RemoteEmailAttachment?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attachmentID")
    stringAdapter.toJson(writer, value.id)
    writer.name("attachmentName")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("attachmentType")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("size")
    longAdapter.toJson(writer, value.size)
    writer.name("isInline")
    nullableBooleanAdapter.toJson(writer, value.isInline)
    writer.name("cid")
    nullableStringAdapter.toJson(writer, value.cid)
    writer.endObject()
  }
}
