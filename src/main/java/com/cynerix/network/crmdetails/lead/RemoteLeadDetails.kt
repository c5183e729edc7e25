/*
 * Holds one lead record decoded from JSON by a Moshi adapter generated at build time, with each
 * property bound to the JSON key of the same name. Only `id` is required. Every other key may be
 * absent and then defaults to null. Names, contact details, description and title arrive as
 * `SecureString`, while ids, dates, rating, status and link stay plain strings.
 */
package com.cynerix.network.crmdetails.lead

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing or null `id` makes the generated adapter throw `JsonDataException`. Date fields keep
 * the server's text unparsed.
 */
@JsonClass(generateAdapter = true)
data class RemoteLeadDetails(
    @Json(name = "id") val id: String,
    @Json(name = "company") val company: SecureString? = null,
    @Json(name = "createdById") val createdById: String? = null,
    @Json(name = "createdByName") val createdByName: SecureString? = null,
    @Json(name = "createdDate") val createdDate: String? = null,
    @Json(name = "description") val description: SecureString? = null,
    @Json(name = "email") val email: SecureString? = null,
    @Json(name = "fax") val fax: SecureString? = null,
    @Json(name = "firstName") val firstName: SecureString? = null,
    @Json(name = "lastModifiedById") val lastModifiedById: String? = null,
    @Json(name = "lastModifiedByName") val lastModifiedByName: SecureString? = null,
    @Json(name = "lastModifiedDate") val lastModifiedDate: String? = null,
    @Json(name = "lastName") val lastName: SecureString? = null,
    @Json(name = "mobilePhone") val mobilePhone: SecureString? = null,
    @Json(name = "name") val name: SecureString? = null,
    @Json(name = "ownerId") val ownerId: String? = null,
    @Json(name = "ownerName") val ownerName: SecureString? = null,
    @Json(name = "phone") val phone: SecureString? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "title") val title: SecureString? = null,
    @Json(name = "webLink") val webLink: String? = null,
)
