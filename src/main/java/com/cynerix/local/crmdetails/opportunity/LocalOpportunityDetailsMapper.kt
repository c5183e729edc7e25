/*
 * Converts opportunity details between the domain model and the Room row, with the String param
 * naming the local contact. Going to the row, wrapped text fields are unwrapped through value and
 * updatedDate is taken from the clock; coming back, the same fields are wrapped with secure and
 * the stored updatedDate is kept. Ids, dates, isDraft, stage and type pass through unchanged both
 * ways.
 */
package com.cynerix.local.crmdetails.opportunity

import com.cynerix.common.MapperWithParam
import com.cynerix.common.secure.secure
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import java.time.ZonedDateTime

class LocalOpportunityDetailsMapper :
    MapperWithParam<LocalOpportunityDetails, OpportunityDetails, String> {

    /**
     * Null wrapped fields stay null through the safe call. updatedDate is the time of mapping, not
     * copied from input, so saving an unchanged opportunity again still refreshes it; param
     * becomes localContactId while input.contactId is kept as contactId.
     */
    override fun mapTo(input: OpportunityDetails, param: String) = LocalOpportunityDetails(
        id = input.id,
        webLink = input.webLink,
        accountId = input.accountId,
        accountName = input.accountName?.value,
        amount = input.amount?.value,
        closeDate = input.closeDate,
        contactId = input.contactId,
        createdById = input.createdById,
        createdByName = input.createdByName?.value,
        createdDate = input.createdDate,
        description = input.description?.value,
        expectedRevenue = input.expectedRevenue?.value,
        isDraft = input.isDraft,
        lastModifiedById = input.lastModifiedById,
        lastModifiedByName = input.lastModifiedByName?.value,
        lastModifiedDate = input.lastModifiedDate,
        name = input.name?.value,
        ownerId = input.ownerId,
        ownerName = input.ownerName?.value,
        stage = input.stage,
        type = input.type,
        updatedDate = ZonedDateTime.now(),
        localContactId = param
    )

    /**
     * param is not used and localContactId is dropped, so the domain object does not record which
     * local contact the row was saved under.
     */
    override fun mapFrom(input: LocalOpportunityDetails, param: String) =
        OpportunityDetails(
            id = input.id,
            webLink = input.webLink,
            accountId = input.accountId,
            accountName = input.accountName?.secure,
            amount = input.amount?.secure,
            closeDate = input.closeDate,
            contactId = input.contactId,
            createdById = input.createdById,
            createdByName = input.createdByName?.secure,
            createdDate = input.createdDate,
            description = input.description?.secure,
            expectedRevenue = input.expectedRevenue?.secure,
            isDraft = input.isDraft,
            lastModifiedById = input.lastModifiedById,
            lastModifiedByName = input.lastModifiedByName?.secure,
            lastModifiedDate = input.lastModifiedDate,
            name = input.name?.secure,
            ownerId = input.ownerId,
            ownerName = input.ownerName?.secure,
            stage = input.stage,
            type = input.type,
            updatedDate = input.updatedDate
        )
}
