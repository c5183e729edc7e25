/*
 * Holds one case record as a CrmDetails. Contact-facing text such as phone, email, subject,
 * description and owner name is a SecureString, while ids, status, priority and type stay plain
 * strings. Every field but id may be null, and updatedDate defaults to null so callers can omit
 * it.
 */
package com.cynerix.domain.crmdetails.model

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.crmdetails.CrmDetails
import java.time.ZonedDateTime

data class CaseDetails(
    override val id: String,
    override val webLink: String?,
    val accountId: String?,
    val caseNumber: String?,
    val closedDate: ZonedDateTime?,
    val contactMobile: SecureString?,
    val createdById: String?,
    val createdDate: ZonedDateTime?,
    val description: SecureString?,
    val email: SecureString?,
    val fax: SecureString?,
    val lastModifiedById: String?,
    val lastModifiedDate: ZonedDateTime?,
    val ownerId: String?,
    val ownerName: SecureString?,
    val phone: SecureString?,
    val priority: String?,
    val status: String?,
    val subject: SecureString?,
    val type: String?,
    val updatedDate: ZonedDateTime? = null,
) : CrmDetails
