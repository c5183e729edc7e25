/*
 * Converts SearchPayload to and from a JSON object whose only recognised key is mdn, and hands the
 * string itself to Moshi's String adapter. Reading skips unknown keys and fails when mdn is null
 * or absent, while writing rejects a null payload.
 */
package com.cynerix.receiver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<SearchPayload>() {
    /**
     * This is a pre-encoded key list, so selectName returns 0 for mdn and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mdn")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "mdn")

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("SearchPayload")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SearchPayload {
        var mdn: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the mdn key appears more than once, each value overwrites the earlier one, so
                // the last one wins.
                0 -> mdn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mdn", "mdn", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"x":1} the loop only skips, mdn stays null, and missingProperty is thrown.
        return SearchPayload(
            mdn = mdn ?: throw Util.missingProperty("mdn", "mdn", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchPayload?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mdn")
        stringAdapter.toJson(writer, value.mdn)
        writer.endObject()
    }
}
