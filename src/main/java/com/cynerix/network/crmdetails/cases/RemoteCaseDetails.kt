/*
 * Holds one CRM case record as Moshi reads it from JSON, with each property bound to the JSON key
 * of the same name. Contact details, description, owner name and subject are typed SecureString,
 * so the Moshi instance must have an adapter for that type registered. Dates stay as raw strings
 * and are not parsed.
 */
package com.cynerix.network.crmdetails.cases

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fails with a JsonDataException if "id" is missing or null, because only id
 * has no default; every other key may be absent and becomes null.
 */
@JsonClass(generateAdapter = true)
data class RemoteCaseDetails(
    @Json(name = "id") val id: String,
    @Json(name = "accountId") val accountId: String? = null,
    @Json(name = "caseNumber") val caseNumber: String? = null,
    @Json(name = "closedDate") val closedDate: String? = null,
    @Json(name = "contactMobile") val contactMobile: SecureString? = null,
    @Json(name = "createdById") val createdById: String? = null,
    @Json(name = "createdDate") val createdDate: String? = null,
    @Json(name = "description") val description: SecureString? = null,
    @Json(name = "email") val email: SecureString? = null,
    @Json(name = "fax") val fax: SecureString? = null,
    @Json(name = "lastModifiedById") val lastModifiedById: String? = null,
    @Json(name = "lastModifiedDate") val lastModifiedDate: String? = null,
    @Json(name = "ownerId") val ownerId: String? = null,
    @Json(name = "ownerName") val ownerName: SecureString? = null,
    @Json(name = "phone") val phone: SecureString? = null,
    @Json(name = "priority") val priority: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "subject") val subject: SecureString? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "webLink") val webLink: String? = null,
)
