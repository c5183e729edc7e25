package com.cynerix.network.crmdetails.opportunity

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

/**
 * Moshi generates this adapter. Only "id" is required; every other absent key falls back to null.
 * createdDate arrives as a zoned date-time, the other dates stay as unparsed strings.
 */
@JsonClass(generateAdapter = true)
data class RemoteOpportunityDetails(
    @Json(name = "id") val id: String,
    @Json(name = "accountId") val accountId: String? = null,
    @Json(name = "accountName") val accountName: SecureString? = null,
    @Json(name = "amount") val amount: SecureString? = null,
    @Json(name = "closeDate") val closeDate: String? = null,
    @Json(name = "contactId") val contactId: String? = null,
    @Json(name = "createdById") val createdById: String? = null,
    @Json(name = "createdByName") val createdByName: SecureString? = null,
    @Json(name = "createdDate") val createdDate: ZonedDateTime? = null,
    @Json(name = "description") val description: SecureString? = null,
    @Json(name = "expectedRevenue") val expectedRevenue: SecureString? = null,
    @Json(name = "isDraft") val isDraft: Boolean? = null,
    @Json(name = "lastModifiedById") val lastModifiedById: String? = null,
    @Json(name = "lastModifiedByName") val lastModifiedByName: SecureString? = null,
    @Json(name = "lastModifiedDate") val lastModifiedDate: String? = null,
    @Json(name = "name") val name: SecureString? = null,
    @Json(name = "ownerId") val ownerId: String? = null,
    @Json(name = "ownerName") val ownerName: SecureString? = null,
    @Json(name = "stage") val stage: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "webLink") val webLink: String? = null,
)
