/*
 * Builds the domain opportunity in a single constructor call and holds no state between calls.
 */
package com.cynerix.network.crmdetails.opportunity

import com.cynerix.common.Mapper
import com.cynerix.domain.common.utils.DateParser
import com.cynerix.domain.crmdetails.model.OpportunityDetails

/**
 * Converts the network model into the domain OpportunityDetails. Fields are copied one to one,
 * except the two date strings, which go through DateParser only when present.
 */
class RemoteOpportunitiesDetailsMapper : Mapper<RemoteOpportunityDetails, OpportunityDetails> {

    override fun mapFrom(input: RemoteOpportunityDetails): OpportunityDetails {
        // createdDate is passed through unchanged because it is already a ZonedDateTime. The
        // remaining fields keep their nullability, so any key absent from the JSON stays null
        // here.
        return OpportunityDetails(
            id = input.id,
            webLink = input.webLink,
            accountId = input.accountId,
            accountName = input.accountName,
            amount = input.amount,
            closeDate = input.closeDate?.let { DateParser.parse(it) },
            contactId = input.contactId,
            createdById = input.createdById,
            createdByName = input.createdByName,
            createdDate = input.createdDate,
            description = input.description,
            expectedRevenue = input.expectedRevenue,
            isDraft = input.isDraft,
            lastModifiedById = input.lastModifiedById,
            lastModifiedByName = input.lastModifiedByName,
            lastModifiedDate = input.lastModifiedDate?.let { DateParser.parse(it) },
            name = input.name,
            ownerId = input.ownerId,
            ownerName = input.ownerName,
            stage = input.stage,
            type = input.type
        )
    }
}
