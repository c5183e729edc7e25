/*
 * Converts case details between the domain model and the Room row in both directions, with the
 * contact ID passed as the extra parameter. Wrapped text fields are unwrapped to plain strings for
 * storage and wrapped again with the secure extension on reading, while IDs, plain text fields and
 * dates are copied as they are.
 */
package com.cynerix.local.crmdetails.cas

import com.cynerix.common.MapperWithParam
import com.cynerix.common.secure.secure
import com.cynerix.domain.crmdetails.model.CaseDetails
import java.time.ZonedDateTime

internal class LocalCaseDetailsMapper :
    MapperWithParam<LocalCaseDetails, CaseDetails, String> {

    /**
     * updatedDate is taken from the clock at mapping time, not from input, so each save makes its
     * row the newest for DAO pruning; param becomes contactId.
     */
    override fun mapTo(input: CaseDetails, param: String): LocalCaseDetails = LocalCaseDetails(
        id = input.id,
        webLink = input.webLink,
        accountId = input.accountId,
        caseNumber = input.caseNumber,
        closedDate = input.closedDate,
        contactMobile = input.contactMobile?.value,
        createdById = input.createdById,
        createdDate = input.createdDate,
        description = input.description?.value,
        email = input.email?.value,
        fax = input.fax?.value,
        lastModifiedById = input.lastModifiedById,
        lastModifiedDate = input.lastModifiedDate,
        ownerId = input.ownerId,
        ownerName = input.ownerName?.value,
        phone = input.phone?.value,
        priority = input.priority,
        status = input.status,
        subject = input.subject?.value,
        type = input.type,
        updatedDate = ZonedDateTime.now(),
        contactId = param
    )

    /**
     * contactId stays on the row and is not copied into CaseDetails; updatedDate comes back as the
     * stored save time.
     */
    override fun mapFrom(input: LocalCaseDetails, param: String): CaseDetails = CaseDetails(
        id = input.id,
        webLink = input.webLink,
        accountId = input.accountId,
        caseNumber = input.caseNumber,
        closedDate = input.closedDate,
        contactMobile = input.contactMobile?.secure,
        createdById = input.createdById,
        createdDate = input.createdDate,
        description = input.description?.secure,
        email = input.email?.secure,
        fax = input.fax?.secure,
        lastModifiedById = input.lastModifiedById,
        lastModifiedDate = input.lastModifiedDate,
        ownerId = input.ownerId,
        ownerName = input.ownerName?.secure,
        phone = input.phone?.secure,
        priority = input.priority,
        status = input.status,
        subject = input.subject?.secure,
        type = input.type,
        updatedDate = input.updatedDate
    )
}
