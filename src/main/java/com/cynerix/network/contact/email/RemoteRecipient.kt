/*
 * Holds one required email address under the JSON key "emailAddress".
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteRecipient(
  @Json(name = "emailAddress") val emailAddress: RemoteEmailAddress
)
