/*
 * Holds one CRM lead record as an immutable CrmDetails value; names, contact data and descriptions
 * are SecureString, while ids, rating and status are plain strings.
 */
package com.cynerix.domain.crmdetails.model

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.crmdetails.CrmDetails
import java.time.ZonedDateTime

/**
 * Only id is non-null; updatedDate alone has a default, so it is the one argument callers may omit
 * when building a lead.
 */
data class LeadDetails(
        override val id: String,
        override val webLink: String?,
        val company: SecureString?,
        val createdById: String?,
        val createdByName: SecureString?,
        val createdDate: ZonedDateTime?,
        val description: SecureString?,
        val email: SecureString?,
        val fax: SecureString?,
        val firstName: SecureString?,
        val lastModifiedById: String?,
        val lastModifiedByName: SecureString?,
        val lastModifiedDate: ZonedDateTime?,
        val lastName: SecureString?,
        val mobilePhone: SecureString?,
        val name: SecureString?,
        val ownerId: String?,
        val ownerName: SecureString?,
        val phone: SecureString?,
        val rating: String?,
        val status: String?,
        val title: SecureString?,
        val updatedDate: ZonedDateTime? = null
) : CrmDetails
