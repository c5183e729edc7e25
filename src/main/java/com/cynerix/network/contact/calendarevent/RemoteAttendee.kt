/*
 * Moshi model for one calendar attendee: email and self are required, while name and
 * responseStatus may be absent or null.
 */
package com.cynerix.network.contact.calendarevent

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteAttendee(
  @Json(name = "email") val email: SecureString,
  @Json(name = "name") val name: String?,
  @Json(name = "responseStatus") val responseStatus: String?,
  @Json(name = "self") val self: Boolean
)
