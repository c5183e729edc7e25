package com.cynerix.data.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.data.calendar.CalendarLocalSource
import com.cynerix.data.crm.CrmObjectLocalSource
import com.cynerix.data.email.EmailLocalSource
import com.cynerix.data.emaildetails.EmailDetailsLocalSource
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.common.usecase.paging.PagingCommand
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.ContactsCacheEntry
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.email.Email
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.contact.email.EmailDetails
import com.cynerix.domain.user.SessionSource
import com.cynerix.domain.user.Unauthenticated
import com.cynerix.local.cache.Cache
import com.cynerix.local.file.FileHandler

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ContactRepositoryImpl(
    scope: AppCoroutineScope,
    sessionSource: SessionSource,
    logRepository: LogRepository,
    private val networkSource: ContactNetworkSource,
    private val localSource: ContactLocalSource,
    private val fileHandler: FileHandler<EmailAttachment>,
    private val calendarLocalSource: CalendarLocalSource,
    private val emailsLocalSource: EmailLocalSource,
    private val crmObjectsLocalSource: CrmObjectLocalSource,
    private val emailDetailsLocalSource: EmailDetailsLocalSource,
    private val cache: Cache<ContactsCacheEntry>,
) : ContactRepository {

    private val log = logRepository.createLogger("ContactRepositoryImpl")

    init {
        // Every session change after the initial state wipes all cached data; failures are ignored.
        scope.launch {
            // Only flips between Unauthenticated and any other state count, and drop(1) skips the
            // state current at subscription. Both sign-in and sign-out therefore trigger a wipe.
            sessionSource.sessionStateFlow
                .distinctUntilChangedBy { it is Unauthenticated }
                .drop(1)
                .map { it is Unauthenticated }
                .collect {
                    // Without this, one failed clear would end the collect, and later session
                    // changes would no longer wipe data.
                    runCatching {
                        clearAllData()
                    }
                }
        }
    }

    override suspend fun getEmails(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<PagingCommand>,
    ): Flow<PagingResult<Email>> {
        log.d { "getEmails" }

        // Emails are stored and paged per contactId with their own next-page token, separate from
        // threads. keepCount is passed on each save.
        return getPagingDataWithCaching(
            commandsFlow,
            { emailsLocalSource.observeEmails(contactId) },
            { emailsLocalSource.getNextPageToken(contactId) },
            { pageToken -> networkSource.getEmails(mdn, emails, phoneNumbers, integrationSource, pageSize, pageToken) },
            { page -> emailsLocalSource.saveEmails(contactId, page, keepCount) },
            { emailsLocalSource.clearEmails(contactId) },
        )
    }

    override fun getEmailThreads(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<PagingCommand>,
    ): Flow<PagingResult<Email>> {
        log.d { "getThreads" }

        // Threads use their own token and store, so paging threads never moves the emails cursor
        // for the same contact.
        return getPagingDataWithCaching(
            commandsFlow,
            { emailsLocalSource.observeThreads(contactId) },
            { emailsLocalSource.getThreadsNextPageToken(contactId) },
            { pageToken -> networkSource.getEmailThreads(mdn, emails, phoneNumbers, integrationSource, pageSize, pageToken) },
            { page -> emailsLocalSource.saveThreads(contactId, page, keepCount) },
            { emailsLocalSource.clearThreads(contactId) },
        )
    }

    override fun getEvents(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CalendarEvent>>> {
        log.d { "getEvents" }

        // No page token is passed, so each network fetch returns one batch of at most pageSize
        // events rather than paging further.
        return getDataWithCaching(
            commandsFlow,
            { calendarLocalSource.observeEvents(contactId) },
            { networkSource.getEvents(mdn, emails, phoneNumbers, integrationSource, pageSize) },
            { events -> calendarLocalSource.saveEvents(contactId, events, keepCount) },
        )
    }

    override suspend fun getCrmObjects(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CrmObject>>> {
        log.d { "getCrmObjects" }

        return getDataWithCaching(
            commandsFlow,
            { crmObjectsLocalSource.observeCrmObjects(contactId) },
            { networkSource.getCrmObjects(mdn, emails, phoneNumbers, integrationSource) },
            { crmObjects -> crmObjectsLocalSource.saveCrmObjects(contactId, crmObjects, keepCount) },
        )
    }

    override suspend fun getContacts(
        pageSize: Int,
        nextPageToken: String?,
    ): Page<Contact> {
        log.d { "getContacts" }

        // This always goes to the network; nothing here caches the page. replaceContacts stores a
        // result separately.
        return networkSource.getContacts(pageSize, nextPageToken)
    }

    override suspend fun replaceContacts(contacts: List<Contact>) {
        log.d { "replaceContacts" }

        localSource.replaceContacts(contacts)
    }

    override suspend fun findContactsByMdn(comparableMdn: SecureString): List<Contact> {
        log.d { "findContacts: mdn = $comparableMdn" }

        // The local source receives the raw value of the comparable MDN.
        return localSource.findContactsByMdn(comparableMdn.value)
    }

    override suspend fun getAllContacts(): List<Contact> {
        return localSource.findAllContact()
    }

    override suspend fun deleteContactsByService(service: String) {
        log.d { "delete contacts by service: $service" }
        localSource.deleteContactsByService(service)
    }

    override fun observeContact(mdn: SecureString): Flow<Contact> {
        log.d { "observeContact: mdn = $mdn" }

        return localSource.observeContact(mdn)
    }

    override fun observeContactsChanges(): Flow<Unit> {
        return localSource.observeContactsChanges()
    }

    override suspend fun clearContacts() {
        log.d { "clearContacts" }

        return localSource.clearAllContacts()
    }

    override suspend fun getAttachmentFile(attachmentInfo: EmailAttachment): String {
        log.d { "getAttachmentFile: attachmentInfo = $attachmentInfo" }

        // The stored file is used when present. The network is hit only on a miss, and the result
        // of write is returned so the next call finds it locally.
        return fileHandler.get(attachmentInfo)
            ?: run {
                val response = networkSource.getEmailAttachment(attachmentInfo.url)
                fileHandler.write(response, attachmentInfo)
            }
    }

    override fun observePhoneNumbersChanges(): Flow<Unit> {
        return localSource.observePhoneNumberChanges()
    }

    override suspend fun searchContacts(
        query: String,
        limit: Int,
        offset: Int
    ): List<Contact> {
        return localSource.searchContacts(query, limit, offset)
    }

    override suspend fun hasAnyContacts(): Boolean {
        return localSource.hasAnyContacts()
    }

    /**
     * The entry goes into the in-memory cache and the local source. getIntermediateContacts
     * prefers the cache, so both must be written to stay consistent.
     */
    override suspend fun saveIntermediateContacts(entry: ContactsCacheEntry) {
        cache.put(entry)
        localSource.saveIntermediateContacts(entry)
    }

    override suspend fun getIntermediateContacts(): ContactsCacheEntry? {
        // A cache miss falls back to the persisted copy without refilling the cache, so every
        // later read goes to the local source again until the next save.
        return cache.get() ?: localSource.getIntermediateContacts()
    }

    /**
     * Both stores must be cleared; clearing only the cache would let the persisted entry reappear
     * through getIntermediateContacts.
     */
    override suspend fun clearIntermediateContacts() {
        cache.clear()
        localSource.clearIntermediateContacts()
    }

    /**
     * Same parallel shape as clearAllData. The first failure cancels the other clears and is
     * rethrown to the caller.
     */
    private suspend fun clearExpiredData() = coroutineScope {
        listOf(
            async {
                calendarLocalSource.clearExpired()
            },
            async {
                emailsLocalSource.clearExpired()
            },
            async {
                crmObjectsLocalSource.clearExpired()
            },
            async {
                emailDetailsLocalSource.clearExpired()
            },
        ).awaitAll()
    }

    /**
     * Runs the four clears in parallel. If one throws, coroutineScope cancels the rest, so the
     * sources can be left partly cleared. The session collector swallows that error.
     */
    private suspend fun clearAllData() = coroutineScope {
        listOf(
            async {
                calendarLocalSource.clearAll()
            },
            async {
                emailsLocalSource.clearAll()
            },
            async {
                crmObjectsLocalSource.clearAll()
            },
            async {
                emailDetailsLocalSource.clearAll()
            },
        ).awaitAll()
    }

    override suspend fun getEmailDetails(
        emailId: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<EmailDetails>> {
        // Details are observed by emailId but saved under contactId, so keepCount is applied when
        // saving under the contact rather than the single email.
        return getDataWithCaching(
            commandsFlow,
            { emailDetailsLocalSource.observeEmailDetails(emailId) },
            { networkSource.getEmailDetails(emailId) },
            { details -> emailDetailsLocalSource.saveEmailDetails(contactId, details, keepCount) },
        )
    }
}
