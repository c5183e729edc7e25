/*
 * Room row for contacts_search_table that holds a contact's name, number and email text under its
 * contactId.
 */
package com.cynerix.local.contact.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "contacts_search_table")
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
     * Declared outside the constructor, so equals and copy ignore it; a value of 0 lets Room
     * assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
