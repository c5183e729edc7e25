/*
 * Converts RemoteBackendInfo to and from a JSON object with four required string keys, reading and
 * writing every value through one shared Moshi string adapter. fromJson collects the fields into
 * locals while scanning and builds the value only after the whole object is consumed, so the order
 * of keys in the input does not matter.
 */
package com.cynerix.network.backendinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteBackendInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteBackendInfo>() {
  /**
   * The order of these names fixes the indices selectName returns below; the key on the wire is
   * spelled artefactId while the property is artifactId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "artefactId",
      "version", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "groupId")

  /**
   * The capacity 39 is the exact length of the appended text: 21 + 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RemoteBackendInfo").append(')') 
  }

  override fun fromJson(reader: JsonReader): RemoteBackendInfo {
    var groupId: String? = null
    var artifactId: String? = null
    var version: String? = null
    var name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value. An explicit JSON null throws at once, while
      // an absent key is reported only after endObject.
      when (reader.selectName(options)) {
        0 ->
            groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
                "groupId", reader)
        1 ->
            artifactId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artifactId",
                "artefactId", reader)
        2 ->
            version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                "version", reader)
        3 ->
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RemoteBackendInfo(
        groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        artifactId = artifactId ?: throw Util.missingProperty("artifactId", "artefactId", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  /**
   * Keys are always written in this fixed order, and a null value is refused rather than written
   * as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: RemoteBackendInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    stringAdapter.toJson(writer, value.groupId)
    writer.name("artefactId")
    stringAdapter.toJson(writer, value.artifactId)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
