/*
 * Room row for one case, keyed by its ID, holding the case fields as nullable text and date-time
 * columns. The non-null DATE column records when the row was last saved and drives both
 * keep-newest pruning and age-based deletion, while CONTACT_ID records which contact the case was
 * saved under.
 */
package com.cynerix.local.crmdetails.cas

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

/**
 * Property updatedDate maps to column DATE, the name the DAO queries use; only it and contactId
 * are non-null.
 */
@Entity(tableName = "CASE_DETAILS")
data class LocalCaseDetails(
    @PrimaryKey
    @ColumnInfo(name = "ID") val id: String,
    @ColumnInfo(name = "WEB_LINK") val webLink: String?,
    @ColumnInfo(name = "ACCOUNT_ID") val accountId: String?,
    @ColumnInfo(name = "CASE_NUMBER") val caseNumber: String?,
    @ColumnInfo(name = "CLOSED_DATE") val closedDate: ZonedDateTime?,
    @ColumnInfo(name = "CONTACT_MOBILE") val contactMobile: String?,
    @ColumnInfo(name = "CREATED_BY_ID") val createdById: String?,
    @ColumnInfo(name = "CREATED_DATE") val createdDate: ZonedDateTime?,
    @ColumnInfo(name = "DESCRIPTION") val description: String?,
    @ColumnInfo(name = "EMAIL") val email: String?,
    @ColumnInfo(name = "FAX") val fax: String?,
    @ColumnInfo(name = "LAST_MODIFIED_BY_ID") val lastModifiedById: String?,
    @ColumnInfo(name = "LAST_MODIFIED_DATE") val lastModifiedDate: ZonedDateTime?,
    @ColumnInfo(name = "OWNER_ID") val ownerId: String?,
    @ColumnInfo(name = "OWNER_NAME") val ownerName: String?,
    @ColumnInfo(name = "PHONE") val phone: String?,
    @ColumnInfo(name = "PRIORITY") val priority: String?,
    @ColumnInfo(name = "STATUS") val status: String?,
    @ColumnInfo(name = "SUBJECT") val subject: String?,
    @ColumnInfo(name = "TYPE") val type: String?,
    @ColumnInfo(name = "DATE") val updatedDate: ZonedDateTime,
    @ColumnInfo(name = "CONTACT_ID") val contactId: String
)
