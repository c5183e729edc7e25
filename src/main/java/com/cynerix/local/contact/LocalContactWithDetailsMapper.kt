/*
 * Converts between the Room ContactWithDetails, a LocalContact plus its local email and phone
 * rows, and the domain Contact, field by field in both directions. Reading flattens the local rows
 * into the Contact's lists. Writing splits the Contact back into a LocalContact and child rows,
 * stamping each email and phone with the contact's id so they link to their owner. A null email or
 * phone list stays null in both directions rather than becoming empty.
 */
package com.cynerix.local.contact

import com.cynerix.common.Mapper
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.EmailAddress
import com.cynerix.domain.contact.contact.PhoneNumber
import com.cynerix.local.contact.model.ContactWithDetails
import com.cynerix.local.contact.model.LocalContact
import com.cynerix.local.contact.model.LocalEmailAddress
import com.cynerix.local.contact.model.LocalPhoneNumber

internal class LocalContactWithDetailsMapper : Mapper<ContactWithDetails, Contact> {

    /**
     * Arguments are positional, so they must follow Contact's constructor order; two neighbouring
     * fields of the same type could be swapped without a compile error.
     */
    override fun mapFrom(input: ContactWithDetails) =
        Contact(
            input.contact.id,
            input.contact.addressCity,
            input.contact.addressRegion,
            input.contact.addressStreetAddress,
            input.contact.birthdayDate,
            input.contact.displayName,
            input.emailAddresses?.map(::mapFromLocalEmailAddress),
            input.contact.firstName,
            input.contact.lastName,
            input.contact.middleName,
            input.contact.organizationName,
            input.contact.organizationTitle,
            input.phoneNumbers?.map(::mapFromLocalPhoneNumber),
            input.contact.photo,
            input.contact.service,
            input.contact.contactPage
        )

    /**
     * The contact id goes to each child mapper so every stored email and phone row carries its
     * owner's contactId.
     */
    override fun mapTo(input: Contact) =
        ContactWithDetails(
            LocalContact(
                input.id,
                input.addressCity,
                input.addressRegion,
                input.addressStreetAddress,
                input.birthdayDate,
                input.displayName,
                input.firstName,
                input.lastName,
                input.middleName,
                input.organizationName,
                input.organizationTitle,
                input.photo,
                input.service,
                input.contactPage
            ),
            input.emailAddresses?.map { mapToLocalEmailAddress(it, input.id) },
            input.phoneNumbers?.map { mapToLocalPhoneNumber(it, input.id) }
        )

    /**
     * comparableNumber is copied through unchanged; this mapper never computes it.
     */
    private fun mapFromLocalPhoneNumber(phoneNumber: LocalPhoneNumber) =
        PhoneNumber(
            phoneNumber.number,
            phoneNumber.comparableNumber,
            phoneNumber.formattedType,
            phoneNumber.displayNumber,
            phoneNumber.canonicalForm
        )

    private fun mapToLocalPhoneNumber(phoneNumber: PhoneNumber, contactId: String) =
        LocalPhoneNumber(
            phoneNumber.number,
            phoneNumber.comparableNumber,
            phoneNumber.formattedType,
            phoneNumber.displayNumber,
            phoneNumber.canonicalForm,
            contactId,
        )

    /**
     * The row's contactId is dropped, as the domain EmailAddress is built from only the display
     * name and type.
     */
    private fun mapFromLocalEmailAddress(emailAddress: LocalEmailAddress) =
        EmailAddress(
            emailAddress.displayName,
            emailAddress.formattedType,
        )

    private fun mapToLocalEmailAddress(emailAddress: EmailAddress, contactId: String) =
        LocalEmailAddress(
            emailAddress.displayName,
            emailAddress.formattedType,
            contactId,
        )
}
