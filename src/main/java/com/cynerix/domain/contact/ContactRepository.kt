/*
 * Declares the data operations for contacts and the context around each one: lookup and search,
 * paged lists, change streams, emails, calendar events, CRM objects, and storage of the full
 * contact set plus an intermediate cache entry. Several loaders take a Flow of commands and return
 * a Flow of results, so a caller drives loading by emitting commands while it collects the result
 * stream.
 */
package com.cynerix.domain.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.common.usecase.paging.PagingCommand
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.ContactsCacheEntry
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.email.Email
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.contact.email.EmailDetails
import kotlinx.coroutines.flow.Flow

@Suppress(
    "TooManyFunctions", // repository is expected to have many functions, no need to warn
)
interface ContactRepository : Repository {

    suspend fun findContactsByMdn(comparableMdn: SecureString): List<Contact>
    fun observeContact(mdn: SecureString): Flow<Contact?>
    suspend fun searchContacts(query: String, limit: Int, offset: Int): List<Contact>

    /**
     * Unlike searchContacts, which pages by limit and offset, this pages by a token whose type is
     * nullable.
     */
    suspend fun getContacts(
        pageSize: Int,
        nextPageToken: String?,
    ): Page<Contact>

    /**
     * Both change streams emit Unit, which signals only that something changed, so collectors must
     * query again for the data.
     */
    fun observeContactsChanges(): Flow<Unit>

    fun observePhoneNumbersChanges(): Flow<Unit>

    suspend fun getEmailDetails(
        emailId: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<EmailDetails>>

    suspend fun getAttachmentFile(attachmentInfo: EmailAttachment): String

    /**
     * Paging runs through commands on commandsFlow.
     */
    suspend fun getEmails(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<PagingCommand>,
    ): Flow<PagingResult<Email>>

    /**
     * Takes the same parameters as getEmails but is not suspend, so its Flow can be built outside
     * a coroutine.
     */
    fun getEmailThreads(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<PagingCommand>,
    ): Flow<PagingResult<Email>>

    /**
     * Events arrive as a nullable list inside ResourceResult, so collectors need a null case as
     * well as an empty one.
     */
    fun getEvents(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CalendarEvent>?>>

    suspend fun getAllContacts(): List<Contact>

    suspend fun replaceContacts(contacts: List<Contact>)
    suspend fun clearContacts()
    suspend fun clearIntermediateContacts()
    suspend fun saveIntermediateContacts(entry: ContactsCacheEntry)
    /**
     * The result is nullable, so callers must handle a missing entry.
     */
    suspend fun getIntermediateContacts(): ContactsCacheEntry?
    suspend fun deleteContactsByService(service: String)
    suspend fun hasAnyContacts(): Boolean

    /**
     * Unlike the email and event loaders, this takes no pageSize and returns a non-null list.
     */
    suspend fun getCrmObjects(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CrmObject>>>
}
