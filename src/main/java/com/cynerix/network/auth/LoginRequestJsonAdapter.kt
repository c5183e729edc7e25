/*
 * Moshi adapter that reads and writes LoginRequest, using the JSON names devId and devName for the
 * two device fields. fromJson scans the object once and matches each name against options by
 * index. It keeps every field in a nullable local until the end, so it can tell a missing key
 * apart from an explicit null. toJson writes all six fields in a fixed order. The String fields
 * share one adapter, while mdn uses a SecureString adapter from the same Moshi instance, so that
 * adapter decides how mdn looks on the wire.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [LoginRequest]
 */
class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest>() {

    /**
     * [JsonReader.Options] for [LoginRequest] field names
     */
    private val options = JsonReader.Options.of("devId", "devName", "mdn", "osType", "osVersion", "clientVersion")

    /**
     * [JsonAdapter] for the [String] properties of [LoginRequest]
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "deviceId")

    /**
     * [JsonAdapter] for [LoginRequest.mdn]
     */
    private val secureStringAdapter = moshi.adapter<SecureString>(SecureString::class.java, emptySet(), "mdn")

    /**
     * Converts [reader] to a new instance of [LoginRequest]
     */
    override fun fromJson(reader: JsonReader): LoginRequest {
        // Each local stays null until its key is seen. A repeated key overwrites the earlier
        // value, and any local still null after endObject triggers missingProperty.
        var deviceId: String? = null
        var deviceName: String? = null
        var mdn: SecureString? = null
        var osType: String? = null
        var osVersion: String? = null
        var clientVersion: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the index into options, for example 2 for "mdn", or -1 for a name
            // not listed.
            when (reader.selectName(options)) {
                // An explicit JSON null for a present key fails here with unexpectedNull. This is
                // separate from the missingProperty error for an absent key.
                0 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "devId", reader)
                1 -> deviceName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceName", "devName", reader)
                2 -> mdn = secureStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mdn", "mdn", reader)
                3 -> osType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("osType", "osType", reader)
                4 -> osVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                5 -> clientVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("clientVersion", "clientVersion", reader)
                -1 -> { // Unknown name, skip.
                    // Both the name and its value are skipped, so unlisted fields are ignored
                    // instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Absent fields are checked in constructor order, so the first missing one in this list is
        // the one reported.
        return LoginRequest(
            deviceId ?: throw Util.missingProperty("deviceId", "devId", reader),
            deviceName ?: throw Util.missingProperty("deviceName", "devName", reader),
            mdn ?: throw Util.missingProperty("mdn", "mdn", reader),
            osType ?: throw Util.missingProperty("osType", "osType", reader),
            osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
            clientVersion ?: throw Util.missingProperty("clientVersion", "clientVersion", reader)
        )
    }

    /**
     * Writes [value] to a [writer]
     */
    override fun toJson(writer: JsonWriter, value: LoginRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes the same wire names that options matches, so the output parses back through
        // fromJson.
        writer.beginObject()
        writer.name("devId")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("devName")
        stringAdapter.toJson(writer, value.deviceName)
        writer.name("mdn")
        secureStringAdapter.toJson(writer, value.mdn)
        writer.name("osType")
        stringAdapter.toJson(writer, value.osType)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("clientVersion")
        stringAdapter.toJson(writer, value.clientVersion)
        writer.endObject()
    }

    /**
     * Fixed label returned when the adapter is converted to text.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginRequest)"
    }
}
