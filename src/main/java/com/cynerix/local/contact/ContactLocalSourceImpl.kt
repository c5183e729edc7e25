/*
 * Keeps the contact list in a database through the dao and keeps one intermediate contacts entry
 * as a JSON file in the app's files directory. The two stores are written and cleared separately.
 * Domain contacts pass through the mapper: mapTo on each write and mapFrom on each read and
 * observed emission. Change streams are turned into Unit signals, so callers must query again to
 * get the data.
 */
package com.cynerix.local.contact

import android.content.Context
import com.cynerix.common.secure.SecureString
import com.cynerix.data.contact.ContactLocalSource
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.ContactsCacheEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

internal class ContactLocalSourceImpl(
    private val dao: ContactsDao,
    private val contactWithDetailsMapper: LocalContactWithDetailsMapper,
    private val context: Context,
    private val moshi: Moshi
) : ContactLocalSource {

    /**
     * This is a getter, so each access asks Moshi for the adapter again instead of holding one in
     * a field.
     */
    private val contactsCacheAdapter: JsonAdapter<ContactsCacheEntry>
        get() = moshi.adapter(ContactsCacheEntry::class.java)

    override suspend fun replaceContacts(contacts: List<Contact>) {
        dao.replace(contacts.map(contactWithDetailsMapper::mapTo))
    }

    override fun observeContact(mdn: SecureString): Flow<Contact?> {
        return dao.observeContact(mdn.value).map { details -> details?.let(contactWithDetailsMapper::mapFrom) }
    }

    override suspend fun findContactsByMdn(comparableMdn: String): List<Contact> {
        return dao.findContacts(comparableMdn).map(contactWithDetailsMapper::mapFrom)
    }

    override suspend fun findAllContact(): List<Contact> {
        return dao.findAllContacts().map(contactWithDetailsMapper::mapFrom)
    }

    // Skip the initial emission so only later changes are reported.
    override fun observePhoneNumberChanges(): Flow<Unit> {
        return dao.observePhoneNumbers().drop(1).map { }
    }

    override suspend fun deleteContactsByService(serviceId: String) {
        dao.deleteByService(serviceId)
    }

    override suspend fun clearAllContacts() {
        dao.clear()
    }

    override suspend fun searchContacts(query: String, limit: Int, offset: Int): List<Contact> {
        return dao.search(query, limit, offset).map(contactWithDetailsMapper::mapFrom)
    }

    override suspend fun hasAnyContacts(): Boolean {
        // Passes 1 to getAll and answers true only when that result is non-empty.
        return dao.getAll(1).isNotEmpty()
    }

    /**
     * The path is rebuilt on each access from filesDir and the fixed name, so save, read and clear
     * all touch the same file.
     */
    private val file: File
        get() = File(context.filesDir, INTERMEDIATE_CONTACTS_CACHE_FILENAME)

    override suspend fun saveIntermediateContacts(entry: ContactsCacheEntry) {
        val file = file
        val json = contactsCacheAdapter.toJson(entry)
        // writeText overwrites any earlier content, so only the most recent entry is kept.
        file.writeText(json)
    }

    override suspend fun getIntermediateContacts(): ContactsCacheEntry? {
        val file = file
        return if (file.exists()) {
            val json = file.readText()
            // Returns null when no file exists, and also when Moshi's fromJson yields null.
            contactsCacheAdapter.fromJson(json)
        } else null
    }

    override suspend fun clearIntermediateContacts() {
        // The boolean result is ignored, so clearing when no file exists does nothing.
        file.delete()
    }

    override fun observeContactsChanges(): Flow<Unit> =
        dao.observeContactsChanges().map {  }

    companion object {
        private const val INTERMEDIATE_CONTACTS_CACHE_FILENAME = "intermediate_contacts_cache.json"
    }
}
