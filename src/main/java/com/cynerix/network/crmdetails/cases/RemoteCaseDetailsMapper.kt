/*
 * Converts a decoded RemoteCaseDetails into the domain CaseDetails. Most fields are copied
 * straight across; the three date strings are parsed with DateParser only when present, so a
 * missing date stays null.
 */
package com.cynerix.network.crmdetails.cases

import com.cynerix.common.Mapper
import com.cynerix.domain.common.utils.DateParser
import com.cynerix.domain.crmdetails.model.CaseDetails

class RemoteCaseDetailsMapper : Mapper<RemoteCaseDetails, CaseDetails> {
    override fun mapFrom(input: RemoteCaseDetails): CaseDetails {
        // Arguments are positional, and webLink comes second here rather than last, so reordering
        // CaseDetails parameters means updating this call.
        return CaseDetails(input.id, input.webLink, input.accountId,
            input.caseNumber, input.closedDate?.let { DateParser.parse(it) },
            input.contactMobile, input.createdById, input.createdDate?.let { DateParser.parse(it) },
            input.description, input.email, input.fax, input.lastModifiedById,
            input.lastModifiedDate?.let { DateParser.parse(it) }, input.ownerId,
            input.ownerName, input.phone, input.priority, input.status,
            input.subject, input.type)
    }
}
