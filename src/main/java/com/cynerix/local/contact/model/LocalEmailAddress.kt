package com.cynerix.local.contact.model

data class LocalEmailAddress(
    val displayName: String,
    val formattedType: String? = null,
    val contactId: String
) {
    /**
     * Not part of equals or hashCode; copy() starts it again at 0.
     */
    var id = 0
}
