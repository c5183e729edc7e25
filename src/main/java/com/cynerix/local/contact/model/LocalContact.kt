/*
 * Room entity for the contacts table: one row per contact, with optional address, name,
 * organization, photo and source fields.
 */
package com.cynerix.local.contact.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cynerix.domain.common.model.IntegrationSource

/**
 * Every field except the string id defaults to null, so a row needs only its key, and child rows
 * point back through contactId.
 */
@Entity(tableName = "contacts")
data class LocalContact(
    @PrimaryKey val id: String,
    val addressCity: String? = null,
    val addressRegion: String? = null,
    val addressStreetAddress: String? = null,
    val birthdayDate: String? = null,
    val displayName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val middleName: String? = null,
    val organizationName: String? = null,
    val organizationTitle: String? = null,
    val photo: String? = null,
    val service: IntegrationSource? = null,
    val contactPage: String? = null
)
