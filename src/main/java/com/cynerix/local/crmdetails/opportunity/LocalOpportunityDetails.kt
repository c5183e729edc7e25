/*
 * Room entity for cached opportunity details, one row per opportunity keyed by id in the
 * opportunitydetails table, written and read through LocalOpportunityDetailsMapper.
 */
package com.cynerix.local.crmdetails.opportunity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

/**
 * Only id, updatedDate and localContactId are non-null; updatedDate lives in the column
 * lastAccessTimestamp, so SQL on this table must use that name, and localContactId is a column
 * separate from contactId.
 */
@Entity(tableName = "opportunitydetails")
data class LocalOpportunityDetails(
    @PrimaryKey val id: String,
    val webLink: String?,
    val accountId: String?,
    val accountName: String?,
    val amount: String?,
    val closeDate: ZonedDateTime?,
    val contactId: String?,
    val createdById: String?,
    val createdByName: String?,
    val createdDate: ZonedDateTime?,
    val description: String?,
    val expectedRevenue: String?,
    val isDraft: Boolean?,
    val lastModifiedById: String?,
    val lastModifiedByName: String?,
    val lastModifiedDate: ZonedDateTime?,
    val name: String?,
    val ownerId: String?,
    val ownerName: String?,
    val stage: String?,
    val type: String?,
    @ColumnInfo(name = "lastAccessTimestamp") val updatedDate: ZonedDateTime,
    val localContactId: String
)
