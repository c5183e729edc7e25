/*
 * Wire model of one contact email: displayName must be present and non-null, while formattedType
 * may be absent or null.
 */
package com.cynerix.network.contact.contact

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteEmailAddress(
  @Json(name = "displayName")
  val displayName: String,
  @Json(name = "formattedType")
  val formattedType: String? = null,
)
