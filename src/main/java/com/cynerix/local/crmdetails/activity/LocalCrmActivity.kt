package com.cynerix.local.crmdetails.activity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The remote id is stored in the "id" column that CrmActivityDao looks activities up by; the local
 * row key is the generated "activityId", and the subtype is the "activityType".
 */
@Entity(tableName = "crm_activities")
data class LocalCrmActivity(
    @ColumnInfo(name = "id") val remoteId: String?,
    val description: String? = null,
    val endDateTime: String? = null,
    val lastModifiedDate: String? = null,
    val ownerId: String? = null,
    val ownerName: String? = null,
    val startDateTime: String? = null,
    val status: String? = null,
    val subject: String? = null,
    @ColumnInfo(name = "activityType") val subtype: String? = null,
    val parentId: String? = null,
    val activityDate: String? = null,
    val rating: String? = null,
    val updatedDate: String,
    val contactId: String,
    val whoId: String?,
    val whatId: String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; it stays
     * 0 until assigned.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "activityId")
    var id: Int = 0
}
