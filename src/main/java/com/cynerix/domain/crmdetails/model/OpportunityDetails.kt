package com.cynerix.domain.crmdetails.model

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.crmdetails.CrmDetails
import java.time.ZonedDateTime

/**
 * Domain model for CRM opportunity details.
 */
data class OpportunityDetails(
    override val id: String,
    override val webLink: String?,
    val accountId: String?,
    val accountName: SecureString?,
    val amount: SecureString?,
    val closeDate: ZonedDateTime?,
    val contactId: String?,
    val createdById: String?,
    val createdByName: SecureString?,
    val createdDate: ZonedDateTime?,
    val description: SecureString?,
    val expectedRevenue: SecureString?,
    val isDraft: Boolean?,
    val lastModifiedById: String?,
    val lastModifiedByName: SecureString?,
    val lastModifiedDate: ZonedDateTime?,
    val name: SecureString?,
    val ownerId: String?,
    val ownerName: SecureString?,
    val stage: String?,
    val type: String?,
    val updatedDate: ZonedDateTime? = null
) : CrmDetails
