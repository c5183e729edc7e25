/*
 * Holds one email summary read from JSON through Moshi, with each property bound to the same-named
 * key; id, receivedDate, sentDate, service and threadId are required, and the rest may be null.
 */
package com.cynerix.network.contact.email

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

/**
 * The ZonedDateTime and SecureString properties need adapters registered on the Moshi instance,
 * because Moshi has none built in for them.
 */
@JsonClass(generateAdapter = true)
data class RemoteEmail(
  @param:Json(name = "id")
  val id: String,
  @param:Json(name = "title")
  val title: SecureString?,
  @param:Json(name = "bodyPreview")
  val bodyPreview: SecureString?,
  @param:Json(name = "receivedDate")
  val receivedDate: ZonedDateTime,
  @param:Json(name = "sender")
  val sender: SecureString?,
  @param:Json(name = "senderName")
  val senderName: SecureString?,
  @param:Json(name = "sentDate")
  val sentDate: ZonedDateTime,
  @param:Json(name = "service")
  val service: String,
  @param:Json(name = "threadId")
  val threadId: String,
  @param:Json(name = "hasAttachments")
  val hasAttachments: Boolean?
)
