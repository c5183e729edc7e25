/*
 * Turns the network lead record into the domain LeadDetails. Every field is copied as is,
 * SecureString values included, except the two date strings, which are parsed with DateParser.
 */
package com.cynerix.network.crmdetails.lead

import com.cynerix.common.Mapper
import com.cynerix.domain.common.utils.DateParser
import com.cynerix.domain.crmdetails.model.LeadDetails

class RemoteLeadDetailsMapper : Mapper<RemoteLeadDetails, LeadDetails> {

  /**
   * A null createdDate or lastModifiedDate stays null, because parse is called only inside let.
   * Every other null field passes through unchanged.
   */
  override fun mapFrom(input: RemoteLeadDetails): LeadDetails {
    return LeadDetails(
        id = input.id,
        webLink = input.webLink,
        company = input.company,
        createdById = input.createdById,
        createdByName = input.createdByName,
        createdDate = input.createdDate?.let { DateParser.parse(it) },
        description = input.description,
        email = input.email,
        fax = input.fax,
        firstName = input.firstName,
        lastModifiedById = input.lastModifiedById,
        lastModifiedByName = input.lastModifiedByName,
        lastModifiedDate = input.lastModifiedDate?.let { DateParser.parse(it) },
        lastName = input.lastName,
        mobilePhone = input.mobilePhone,
        name = input.name,
        ownerId = input.ownerId,
        ownerName = input.ownerName,
        phone = input.phone,
        rating = input.rating,
        status = input.status,
        title = input.title
    )
  }
}
