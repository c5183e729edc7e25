package com.cynerix.local.contact.model

data class ContactSearchEntity(
    val contactId: String,
    val displayName: String?,
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val number: String?,
    val displayEmail: String?,
    val formattedEmail: String?
) {
    /**
     * Outside the constructor, so equals and hashCode ignore it; copy() resets it to 0.
     */
    var id = 0
}
