/*
 * Converts RemoteIntegration to and from a JSON object by hand with Moshi's streaming reader and
 * writer. fromJson matches each field name against a fixed options table and stores each value in
 * a nullable local. Unknown names are skipped. Once the object ends, it builds the result and
 * throws if a required field never appeared. toJson writes the four fields in a fixed order
 * through the same per-type adapters, which the constructor obtains from the supplied Moshi
 * instance.
 */
package com.cynerix.network.integrations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteIntegrationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteIntegration>() {

    /**
     * The order of these names sets the indexes 0 to 3 that selectName returns, so it must match
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "active", "used", "id", "ceInstanceId"
    )

    /**
     * This one Boolean adapter serves both active and used.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "active")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaObjectType asks for the boxed Long, so this adapter can carry a null ceInstanceId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "ceInstanceId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"RemoteIntegration"})"
    }

    override fun fromJson(reader: JsonReader): RemoteIntegration {
        // All locals start as null, so after the loop a null means the field never arrived. If a
        // key repeats, the later value overwrites the earlier one.
        var active: Boolean? = null
        var used: Boolean? = null
        var id: String? = null
        var ceInstanceId: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails right here, before the object
                // is complete.
                0 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
                1 -> used = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("used", "used", reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // ceInstanceId accepts both null and absence, and either leaves it null.
                3 -> ceInstanceId = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required field that was absent throws at this point. For example,
        // {"active":true,"id":"x"} fails on used.
        return RemoteIntegration(
            active = active ?: throw Util.missingProperty("active", "active", reader),
            used = used ?: throw Util.missingProperty("used", "used", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            ceInstanceId = ceInstanceId
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteIntegration?) {
        // This adapter accepts only non-null values. Callers that need null must wrap it in
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        booleanAdapter.toJson(writer, value.active)
        writer.name("used")
        booleanAdapter.toJson(writer, value.used)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("ceInstanceId")
        nullableLongAdapter.toJson(writer, value.ceInstanceId)
        writer.endObject()
    }
}
