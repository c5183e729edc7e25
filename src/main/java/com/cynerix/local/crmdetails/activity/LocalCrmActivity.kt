package com.cynerix.local.crmdetails.activity

data class LocalCrmActivity(
    val remoteId: String?,
    val description: String? = null,
    val endDateTime: String? = null,
    val lastModifiedDate: String? = null,
    val ownerId: String? = null,
    val ownerName: String? = null,
    val startDateTime: String? = null,
    val status: String? = null,
    val subject: String? = null,
    val subtype: String? = null,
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
    var id: Int = 0
}
