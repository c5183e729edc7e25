/*
 * Models a server error body whose JSON fields are all optional, and parses one from a raw string
 * with a lenient Moshi adapter.
 */
package com.cynerix.network.common.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

import java.io.IOException

@JsonClass(generateAdapter = true)
data class NetworkServerError(
    val status: Int? = null,
    val timestamp: String? = null,
    val error: String? = null,
    val message: String? = null,
    val errorCode: String? = null
) {
    var code: Int = 0

    companion object {
        @Throws(IOException::class)
        fun fromErrorBody(
            moshi: Moshi,
            response: String
        ): NetworkServerError {
            val jsonParser =
                moshi.adapter(NetworkServerError::class.java).lenient()
            // A body that reads as a JSON null makes this throw instead of returning null.
            return jsonParser.fromJson(response)!!
        }
    }
}
