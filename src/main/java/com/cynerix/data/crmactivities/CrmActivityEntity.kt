/*
 * Holds one CRM activity in its stored form: every field is nullable and defaults to null, dates
 * are kept as strings, and description, owner name and subject are SecureString.
 */
package com.cynerix.data.crmactivities

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.crmdetails.model.ActivitySubtype

/**
 * Built from and turned back into a domain CrmActivity by CrmActivityEntityMapper, which converts
 * only the five date fields.
 */
data class CrmActivityEntity(
    val id: String? = null,
    val description: SecureString? = null,
    val endDateTime: String? = null,
    val lastModifiedDate: String? = null,
    val ownerId: String? = null,
    val ownerName: SecureString? = null,
    val startDateTime: String? = null,
    val status: String? = null,
    val subject: SecureString? = null,
    val subtype: ActivitySubtype? = null,
    val parentId: String? = null,
    val activityDate: String? = null,
    val rating: String? = null,
    val updatedDate: String? = null,
    val whoId: String? = null,
    val whatId: String? = null
)
