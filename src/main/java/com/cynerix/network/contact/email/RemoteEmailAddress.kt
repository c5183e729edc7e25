/*
 * A required address and an optional display name, read from the JSON keys address and name.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteEmailAddress(
    @param:Json(name = "address")
    val address: String,
    @param:Json(name = "name")
    val name: String?
)
