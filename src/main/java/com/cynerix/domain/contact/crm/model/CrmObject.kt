/*
 * Holds one CRM record and exposes it as contextual information dated by its last modification.
 */
package com.cynerix.domain.contact.crm.model

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.ContextualInformation
import java.time.ZonedDateTime

data class CrmObject(
    val createdDate: String,

    val crmType: CrmObjectType,

    val id: String,

    val lastModifiedDate: ZonedDateTime,

    val name: SecureString?,

    val source: IntegrationSource,

    val status: String?,

    val subject: SecureString?,

    val updatedDate: ZonedDateTime? = null
) : ContextualInformation {

    /**
     * Reports lastModifiedDate as the ContextualInformation date; createdDate and updatedDate play
     * no part here.
     */
    override val date: ZonedDateTime
        get() = lastModifiedDate
}
