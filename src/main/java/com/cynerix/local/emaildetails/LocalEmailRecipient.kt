/*
 * Stores one recipient of a saved email, linked to that email through parentId.
 */
package com.cynerix.local.emaildetails

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "local_email_recipient")
data class LocalEmailRecipient(
    val emailAddress: String,
    val name: String?,
    val parentId: String,
    val type: RecipientType
) {
    /**
     * Left at 0 so that Room assigns a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0L
}
