/*
 * The JSON shape of a phone number from the contact API, read and written by Moshi. Only
 * canonicalForm has no default value.
 */
package com.cynerix.network.contact.contact

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemotePhoneNumber(
    @Json(name = "canonicalForm")
    val canonicalForm: String?,

    @Json(name = "displayNumber")
    val displayNumber: String? = null,

    @Json(name = "formattedType")
    val formattedType: String? = null
)
