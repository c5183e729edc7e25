/*
 * Copies a RemoteEmailAddress into the domain EmailAddress, passing displayName and formattedType
 * positionally.
 */
package com.cynerix.network.contact.contact

import com.cynerix.common.Mapper
import com.cynerix.domain.contact.contact.EmailAddress

class RemoteEmailAddressMapper : Mapper<RemoteEmailAddress, EmailAddress> {
  override fun mapFrom(input: RemoteEmailAddress) = with(input) {
    EmailAddress(displayName, formattedType)
  }
}
