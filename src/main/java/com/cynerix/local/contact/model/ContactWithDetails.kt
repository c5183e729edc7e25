package com.cynerix.local.contact.model

/**
 * Both lists default to null, and null does not equal an empty list.
 */
data class ContactWithDetails(
    val contact: LocalContact,
    val emailAddresses: List<LocalEmailAddress>? = null,
    val phoneNumbers: List<LocalPhoneNumber>? = null
)
