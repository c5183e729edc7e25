/*
 * Reads and writes SendPinRequest as a JSON object with seven required keys, sharing one String
 * adapter and one SecureString adapter from the given Moshi instance. fromJson collects values
 * into nullable locals while keys arrive in any order, then checks them all when building the
 * object. A JSON null therefore fails as soon as it is read, but a missing key fails only after
 * the whole object has been consumed.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendPinRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SendPinRequest>() {
    /**
     * selectName returns the position in this list, so the when branches depend on this exact
     * order, from 0 for devId to 6 for mePin.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("devId", "devName",
            "mdn", "osType", "osVersion", "clientVersion", "mePin")

    /**
     * This one non-null adapter serves all five String fields; "deviceId" is only the name shown
     * in its error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "deviceId")

    /**
     * The same adapter is shared by mdn and mePin.
     */
    private val secureStringAdapter: JsonAdapter<SecureString> =
            moshi.adapter<SecureString>(SecureString::class.java, emptySet(), "mdn")

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("SendPinRequest").append(')') }

    /**
     * A null local means the key has not been seen yet; the non-null types are enforced only when
     * the object is built.
     */
    public override fun fromJson(reader: JsonReader): SendPinRequest {
        var deviceId: String? = null
        var deviceName: String? = null
        var mdn: SecureString? = null
        var osType: String? = null
        var osVersion: String? = null
        var clientVersion: String? = null
        var mePin: SecureString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here with both the Kotlin and JSON names, for example
                // {"devId": null} throws for deviceId/devId before any later key is read.
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                        "devId", reader)
                1 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
                        "devName", reader)
                2 -> mdn = secureStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mdn",
                        "mdn", reader)
                3 -> osType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osType", "osType",
                        reader)
                4 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
                        "osVersion", reader)
                5 -> clientVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientVersion",
                        "clientVersion", reader)
                6 -> mePin = secureStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mePin",
                        "mePin", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is skipped together with its whole value, nested objects
                    // included, so extra input fields do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen still has a null local and throws here; for example, an object
        // without mePin fails with a missing-property error naming mePin even if the other six
        // keys were read.
        return SendPinRequest(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "devId", reader),
            deviceName = deviceName ?: throw Util.missingProperty("deviceName", "devName", reader),
            mdn = mdn ?: throw Util.missingProperty("mdn", "mdn", reader),
            osType = osType ?: throw Util.missingProperty("osType", "osType", reader),
            osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
            clientVersion = clientVersion ?: throw Util.missingProperty("clientVersion",
                    "clientVersion", reader),
            mePin = mePin ?: throw Util.missingProperty("mePin", "mePin", reader)
        )
    }

    /**
     * Null input throws instead of being written; wrap with nullSafe() to allow it. Keys are
     * written in the order devId, devName, mdn, osType, osVersion, clientVersion, mePin.
     */
    public override fun toJson(writer: JsonWriter, value: SendPinRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        writer.name("mePin")
        secureStringAdapter.toJson(writer, value.mePin)
        writer.endObject()
    }
}
