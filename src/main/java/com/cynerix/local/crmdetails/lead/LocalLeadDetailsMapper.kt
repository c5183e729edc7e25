package com.cynerix.local.crmdetails.lead

import com.cynerix.common.MapperWithParam
import com.cynerix.common.secure.secure
import com.cynerix.domain.crmdetails.model.LeadDetails
import java.time.ZonedDateTime

/**
 * Converts between the domain lead and its local row. Text fields are unwrapped to plain strings
 * on the way in and rewrapped with getSecure on the way out. Ids, dates, rating and status pass
 * through unchanged.
 */
class LocalLeadDetailsMapper : MapperWithParam<LocalLeadDetails, LeadDetails, String> {

    /**
     * updatedDate is stamped with the current time when this runs, not copied from input, so it
     * records when the row was built. param is stored as contactId, and null fields stay null.
     */
    override fun mapTo(input: LeadDetails, param: String) = LocalLeadDetails(
        id = input.id,
        webLink = input.webLink,
        company = input.company?.value,
        createdById = input.createdById,
        createdByName = input.createdByName?.value,
        createdDate = input.createdDate,
        description = input.description?.value,
        email = input.email?.value,
        fax = input.fax?.value,
        firstName = input.firstName?.value,
        lastModifiedById = input.lastModifiedById,
        lastModifiedByName = input.lastModifiedByName?.value,
        lastModifiedDate = input.lastModifiedDate,
        lastName = input.lastName?.value,
        mobilePhone = input.mobilePhone?.value,
        name = input.name?.value,
        ownerId = input.ownerId,
        ownerName = input.ownerName?.value,
        phone = input.phone?.value,
        rating = input.rating,
        status = input.status,
        title = input.title?.value,
        updatedDate = ZonedDateTime.now(),
        contactId = param
    )

    /**
     * updatedDate comes back as stored rather than from the clock, and contactId is not carried
     * into the domain object.
     */
    override fun mapFrom(input: LocalLeadDetails, param: String) = LeadDetails(
        id = input.id,
        webLink = input.webLink,
        company = input.company?.secure,
        createdById = input.createdById,
        createdByName = input.createdByName?.secure,
        createdDate = input.createdDate,
        description = input.description?.secure,
        email = input.email?.secure,
        fax = input.fax?.secure,
        firstName = input.firstName?.secure,
        lastModifiedById = input.lastModifiedById,
        lastModifiedByName = input.lastModifiedByName?.secure,
        lastModifiedDate = input.lastModifiedDate,
        lastName = input.lastName?.secure,
        mobilePhone = input.mobilePhone?.secure,
        name = input.name?.secure,
        ownerId = input.ownerId,
        ownerName = input.ownerName?.secure,
        phone = input.phone?.secure,
        rating = input.rating,
        status = input.status,
        title = input.title?.secure,
        updatedDate = input.updatedDate
    )
}
