/*
 * Room query result that pairs a LocalContact with the email and phone rows whose contactId
 * matches its id, both lists nullable.
 */
package com.cynerix.local.contact.model

import androidx.room.Embedded
import androidx.room.Relation

data class ContactWithDetails(
    @Embedded
    val contact: LocalContact,
    @Relation(parentColumn = "id", entityColumn = "contactId")
    val emailAddresses: List<LocalEmailAddress>? = null,
    @Relation(parentColumn = "id", entityColumn = "contactId")
    val phoneNumbers: List<LocalPhoneNumber>? = null
)
