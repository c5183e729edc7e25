/*
 * Groups a contact list with a next-page token, an error count and a sync time.
 */
package com.cynerix.domain.contact.contact

import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
data class ContactsCacheEntry(
    val contacts: List<Contact>,
    val nextPageToken: String,
    val currentPageErrorCount: Int,
    val latestPageSyncDate: ZonedDateTime,
)
