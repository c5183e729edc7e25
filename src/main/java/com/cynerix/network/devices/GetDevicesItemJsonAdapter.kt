/*
 * Moshi adapter that reads and writes GetDevicesItem by hand. It matches the two hyphenated keys
 * by their position in an options table and hands each value to a String adapter. Reading collects
 * both fields first and builds the item only after the object closes. A null or missing key fails
 * with an exception that names both the property and the JSON key.
 */
package com.cynerix.network.devices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetDevicesItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetDevicesItem>() {

    private val options: JsonReader.Options = JsonReader.Options.of("device-id", "device-name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): GetDevicesItem {
        var id: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options: 0 for device-id, 1 for device-name, or -1
            // for any other key.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "device-id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "device-name", reader)
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields from the server
                    // do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that is present with a null value has already failed above; a key that is absent
        // fails here.
        return GetDevicesItem(
            id = id ?: throw Util.missingProperty("id", "device-id", reader),
            name = name ?: throw Util.missingProperty("name", "device-name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetDevicesItem?) {
        // This adapter does not accept null items; they need the adapter wrapped with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device-id")
        stringAdapter.toJson(writer, value.id)
        writer.name("device-name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"GetDevicesItem"})"
    }

}
