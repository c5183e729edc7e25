/*
 * Stores one phone number of a contact as a row in phone_numbers. The CASCADE foreign key on
 * contactId removes a contact's numbers when that contact row is deleted, and the index serves
 * lookups by contact.
 */
package com.cynerix.local.contact.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "phone_numbers",
    foreignKeys = [ForeignKey(
        entity = LocalContact::class,
        parentColumns = ["id"],
        childColumns = ["contactId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("contactId")]
)
data class LocalPhoneNumber(
    val number: String,
    val comparableNumber: String,
    val formattedType: String? = null,
    val displayNumber: String? = null,
    val canonicalForm: String? = null,
    val contactId: String
) {
    /**
     * Declared in the body, so id is left out of data-class equals, hashCode and copy; the value 0
     * lets Room assign an id on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0
}
