/*
 * Describes one CRM activity as sent and received in JSON, with each property bound to its key
 * through @Json. Every property is nullable and all but id default to null, so a missing key
 * yields null; description, ownerName and subject are held as SecureString, and generateAdapter
 * makes Moshi produce RemoteCrmActivityJsonAdapter.
 */
package com.cynerix.network.crmdetails.activity

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteCrmActivity(
    @Json(name = "id") val id: String?,
    @Json(name = "description") val description: SecureString? = null,
    @Json(name = "endDateTime") val endDateTime: String? = null,
    @Json(name = "lastModifiedDate") val lastModifiedDate: String? = null,
    @Json(name = "ownerId") val ownerId: String? = null,
    @Json(name = "ownerName") val ownerName: SecureString? = null,
    @Json(name = "startDateTime") val startDateTime: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "subject") val subject: SecureString? = null,
    @Json(name = "subtype") val subtype: String? = null,
    @Json(name = "whatId") val whatId: String? = null,
    @Json(name = "whoId") val whoId: String? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "activityDate") val activityDate: String? = null
)
