/*
 * Converts LoginResponse to and from a JSON object keyed StatusCode and TransactionId, passing
 * each value to an adapter taken from the given Moshi instance. Reading accepts missing, null and
 * unknown keys, and writing puts the two keys in a fixed order.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginResponse>() {
    /**
     * selectName returns the position in this list, so 0 means StatusCode and 1 means
     * TransactionId; reordering these names means reordering the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("StatusCode",
            "TransactionId")

    /**
     * The boxed Int type lets a JSON null come back as null; the last argument is only the
     * property name Moshi puts in error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "statusCode")

    private val nullableSecureStringAdapter: JsonAdapter<SecureString?> =
            moshi.adapter<SecureString?>(SecureString::class.java, emptySet(), "transactionId")

    public override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("LoginResponse").append(')') }

    /**
     * A repeated key overwrites the earlier value, so the last one wins; a key never seen leaves
     * its field null.
     */
    public override fun fromJson(reader: JsonReader): LoginResponse {
        var statusCode: Int? = null
        var transactionId: SecureString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> statusCode = nullableIntAdapter.fromJson(reader)
                1 -> transactionId = nullableSecureStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginResponse(
            statusCode = statusCode,
            transactionId = transactionId
        )
    }

    /**
     * A null value throws instead of being written as JSON null; wrap this adapter with nullSafe()
     * to allow null.
     */
    public override fun toJson(writer: JsonWriter, value: LoginResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("StatusCode")
        nullableIntAdapter.toJson(writer, value.statusCode)
        writer.name("TransactionId")
        nullableSecureStringAdapter.toJson(writer, value.transactionId)
        writer.endObject()
    }
}
