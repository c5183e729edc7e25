/*
 * Moshi adapter that reads JSON strings as SecureString and writes back the raw text.
 */
package com.cynerix.common.secure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SecureStringAdapter {
    @FromJson
    fun fromJson(value: String) = value.secure

    @ToJson
    fun toJson(value: SecureString) = value.value
}
