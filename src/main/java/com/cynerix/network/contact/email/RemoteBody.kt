/*
 * Carries an email body's raw content and content type as read from JSON; both are optional.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi resolves this class through RemoteBodyJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class RemoteBody(
  @Json(name = "content") val content: String?,
  @Json(name = "contentType") val contentType: String?
) {
  // Content is reported by its length only.
  override fun toString(): String = "RemoteBody(contentType=$contentType, content=${content?.length})"
}
