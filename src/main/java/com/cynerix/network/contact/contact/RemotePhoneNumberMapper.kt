/*
 * Builds the domain PhoneNumber from a RemotePhoneNumber. Its normalized and comparable forms both
 * come from displayNumber through PhoneNumberFormatter. A null displayNumber reaches the formatter
 * as an empty string, while the raw nullable fields are passed through unchanged.
 */
package com.cynerix.network.contact.contact

import com.cynerix.common.Mapper
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.contact.contact.PhoneNumber

class RemotePhoneNumberMapper(
    private val phoneNumberFormatter: PhoneNumberFormatter
): Mapper<RemotePhoneNumber, PhoneNumber> {
    override fun mapFrom(input: RemotePhoneNumber): PhoneNumber {
        return PhoneNumber(
            phoneNumberFormatter.getNormalizedPhoneNumber(input.displayNumber ?: ""),
            phoneNumberFormatter.getComparablePhoneNumber(input.displayNumber ?: ""),
            input.formattedType,
            input.displayNumber,
            input.canonicalForm
        )
    }
}
