/*
 * Declares the local contact store: paged text search, whole-list replacement, existence checks,
 * lookups by phone number and deletion by service. Change observers receive a Flow of Unit, which
 * signals that something changed but carries no data. A separate slot holds one optional
 * intermediate ContactsCacheEntry that can be read, saved and cleared.
 */
package com.cynerix.data.contact

import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.ContactsCacheEntry
import kotlinx.coroutines.flow.Flow

interface ContactLocalSource: LocalSource {
    suspend fun searchContacts(
        query: String,
        limit: Int,
        offset: Int
    ): List<Contact>

    suspend fun replaceContacts(
        contacts: List<Contact>
    )

    suspend fun hasAnyContacts(
    ): Boolean

    fun observeContactsChanges(
    ): Flow<Unit>

    suspend fun findAllContact(
    ): List<Contact>

    fun observeContact(
        mdn: SecureString
    ): Flow<Contact?>

    suspend fun clearAllContacts(
    )

    /**
     * This lookup is keyed by a comparable plain String form of the MDN, unlike observeContact,
     * which takes a SecureString.
     */
    suspend fun findContactsByMdn(
        comparableMdn: String
    ): List<Contact>

    fun observePhoneNumberChanges(
    ): Flow<Unit>

    suspend fun deleteContactsByService(
        serviceId: String
    )

    // Intermediate Contacts
    suspend fun getIntermediateContacts(
    ): ContactsCacheEntry?

    suspend fun saveIntermediateContacts(
        entry: ContactsCacheEntry
    )

    suspend fun clearIntermediateContacts(
    )

}
