/*
 * Defines the Room row for one cached lead, keyed by id in the lead_details table. Most fields are
 * nullable copies of lead attributes. updatedDate and contactId are required, and updatedDate
 * drives both the keepCount trimming and the age-based deletion in LeadDetailsDao.
 */
package com.cynerix.local.crmdetails.lead

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

/**
 * Room needs a type converter registered for the ZonedDateTime columns, and deleteBefore compares
 * updatedDate with an epoch-millisecond number. contactId is stored here so that a read can hand
 * it back to the mapper together with the row.
 */
@Entity(tableName = "lead_details")
data class LocalLeadDetails(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "webLink")
    val webLink: String?,
    @ColumnInfo(name = "company")
    val company: String?,
    @ColumnInfo(name = "createdById")
    val createdById: String?,
    @ColumnInfo(name = "createdByName")
    val createdByName: String?,
    @ColumnInfo(name = "createdDate")
    val createdDate: ZonedDateTime?,
    @ColumnInfo(name = "description")
    val description: String?,
    @ColumnInfo(name = "email")
    val email: String?,
    @ColumnInfo(name = "fax")
    val fax: String?,
    @ColumnInfo(name = "firstName")
    val firstName: String?,
    @ColumnInfo(name = "lastModifiedById")
    val lastModifiedById: String?,
    @ColumnInfo(name = "lastModifiedByName")
    val lastModifiedByName: String?,

    @ColumnInfo(name = "lastModifiedDate")
    val lastModifiedDate: ZonedDateTime?,
    @ColumnInfo(name = "lastName")
    val lastName: String?,
    @ColumnInfo(name = "mobilePhone")
    val mobilePhone: String?,
    @ColumnInfo(name = "name")
    val name: String?,
    @ColumnInfo(name = "ownerId")
    val ownerId: String?,
    @ColumnInfo(name = "ownerName")
    val ownerName: String?,
    @ColumnInfo(name = "phone")
    val phone: String?,
    @ColumnInfo(name = "rating")
    val rating: String?,
    @ColumnInfo(name = "status")
    val status: String?,
    @ColumnInfo(name = "title")
    val title: String?,
    @ColumnInfo(name = "updatedDate")
    val updatedDate: ZonedDateTime,
    @ColumnInfo(name = "contactId")
    val contactId: String
)
