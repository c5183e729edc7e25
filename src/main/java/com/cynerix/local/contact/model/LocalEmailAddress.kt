/*
 * Room row in email_addresses: one address, with an optional type label, linked to a contact by
 * contactId.
 */
package com.cynerix.local.contact.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "email_addresses")
data class LocalEmailAddress(
    val displayName: String,
    val formattedType: String? = null,
    val contactId: String
) {
    /**
     * Room generates this key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
