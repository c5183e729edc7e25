/*
 * Implements the contact repository by pairing a network source with several local stores that are
 * keyed by contactId, plus a Cache that holds intermediate contact entries. Email, thread, event,
 * CRM and email-detail reads are driven by a flow of paging or data commands.
 * getPagingDataWithCaching or transformCommands turn that flow into results, using supplied
 * lambdas that read the local store, judge expiry from updatedDate, fetch from the network and
 * save. Construction launches one coroutine in the app scope. It first trims expired rows, then
 * wipes every store whenever the session becomes unavailable. The Clear steps that do the wiping
 * receive this repository and reach its internal sources through it.
 */
package com.cynerix.data.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.data.calendar.CalendarLocalSource
import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.getPagingDataWithCaching
import com.cynerix.data.common.transformCommands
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
import com.cynerix.local.cache.Cache
import com.cynerix.local.file.FileHandler
import java.io.IOException
import java.time.ZonedDateTime

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * The sources, cache and log are internal rather than private, so same-module code, such as the
 * Clear steps built with this repository in clearAllData, can use them; fileHandler is private and
 * is not reachable that way.
 */
class ContactRepositoryImpl(
    scope: AppCoroutineScope,
    sessionSource: SessionSource,
    logRepository: LogRepository,
    internal val networkSource: ContactNetworkSource,
    internal val localSource: ContactLocalSource,
    private val fileHandler: FileHandler<EmailAttachment>,
    internal val calendarLocalSource: CalendarLocalSource,
    internal val emailsLocalSource: EmailLocalSource,
    internal val crmObjectsLocalSource: CrmObjectLocalSource,
    internal val emailDetailsLocalSource: EmailDetailsLocalSource,
    internal val cache: Cache<ContactsCacheEntry>,
) : ContactRepository {

    internal val log = logRepository.createLogger("ContactRepositoryImpl")

    init {
        // Expired data is dropped first; after that every report of the session being unavailable
        // wipes all cached data. Failures are ignored.
        scope.launch {
            // runCatching keeps a failed cleanup from ending this coroutine, so the session
            // tracking below still starts.
            runCatching { clearExpiredData() }

            // collect suspends until the flow completes or the scope is cancelled, so this watcher
            // lives for the repository's lifetime in practice.
            sessionSource.trackSessionAvailable()
                .filter { !it }
                .collect {
                    // Because the failure is caught inside collect, collection goes on, and the
                    // next false value triggers another full wipe.
                    runCatching {
                        clearAllData()
                    }
                }
        }
    }

    /**
     * Expiry is judged only by the first stored email's updatedDate. For example, if that entry is
     * older than CACHE_DURATION, the whole list for the contact counts as expired, even when later
     * entries are newer.
     */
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

        // Emails are stored per contactId. The first page replaces them, keeping keepCount, and
        // later pages are appended. An empty store is not expired.
        return commandsFlow.getPagingDataWithCaching(
            getLocal = { emailsLocalSource.get(contactId) },
            isLocalExpired = { it.isNotEmpty() && it.first().updatedDate.isExpired() },
            clear = { emailsLocalSource.deleteAll(contactId) },
            fetch = { pageToken -> networkSource.getEmails(mdn, emails, phoneNumbers, integrationSource, pageSize, pageToken) },
            replaceAll = { page -> emailsLocalSource.replaceAll(page, contactId, keepCount) },
            saveAll = { page -> emailsLocalSource.saveAll(page, contactId) },
        )
    }

    /**
     * Because both this method and getEmails replace and append under the same contactId, a thread
     * fetch overwrites or extends what getEmails stored for that contact, and the reverse also
     * holds.
     */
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

        // Threads are cached in the same per-contact email store as getEmails.
        return commandsFlow.getPagingDataWithCaching(
            getLocal = { emailsLocalSource.get(contactId) },
            isLocalExpired = { it.isNotEmpty() && it.first().updatedDate.isExpired() },
            clear = { emailsLocalSource.deleteAll(contactId) },
            fetch = { pageToken -> networkSource.getEmailThreads(mdn, emails, phoneNumbers, integrationSource, pageSize, pageToken) },
            replaceAll = { page -> emailsLocalSource.replaceAll(page, contactId, keepCount) },
            saveAll = { page -> emailsLocalSource.saveAll(page, contactId) },
        )
    }

    /**
     * For an empty store, firstOrNull gives null, and the nullable isExpired returns true, which
     * forces a fetch. keepCount is passed to replaceAll to bound what is kept for the contact.
     */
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
        // events rather than paging further. An empty store counts as expired.
        return commandsFlow.transformCommands(
            getLocal = { calendarLocalSource.get(contactId) },
            isLocalExpired = { it.firstOrNull()?.updatedDate.isExpired() },
            fetch = { networkSource.getEvents(mdn, emails, phoneNumbers, integrationSource, pageSize) },
            save = { events -> calendarLocalSource.replaceAll(events, contactId, keepCount) },
        )
    }

    /**
     * The network call takes no page size or token, so one fetch returns the full result, and it
     * replaces the stored CRM objects for the contact, bounded by keepCount.
     */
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

        return commandsFlow.transformCommands(
            getLocal = { crmObjectsLocalSource.get(contactId) },
            isLocalExpired = { it.firstOrNull()?.updatedDate.isExpired() },
            fetch = { networkSource.getCrmObjects(mdn, emails, phoneNumbers, integrationSource) },
            save = { crmObjects -> crmObjectsLocalSource.replaceAll(crmObjects, contactId, keepCount) },
        )
    }

    /**
     * Goes straight to the network with no local read or write. Storing the fetched contacts is
     * left to replaceContacts.
     */
    override suspend fun getContacts(
        pageSize: Int,
        nextPageToken: String?,
    ): Page<Contact> {
        log.d { "getContacts" }

        return networkSource.getContacts(pageSize, nextPageToken)
    }

    override suspend fun replaceContacts(contacts: List<Contact>) {
        log.d { "replaceContacts" }

        localSource.replaceContacts(contacts)
    }

    /**
     * The SecureString is unwrapped to its value only at the local-source call, whereas
     * observeContact passes the SecureString itself through.
     */
    override suspend fun findContactsByMdn(comparableMdn: SecureString): List<Contact> {
        log.d { "findContacts: mdn = $comparableMdn" }

        return localSource.findContactsByMdn(comparableMdn.value)
    }

    override suspend fun getAllContacts(): List<Contact> {
        return localSource.findAllContact()
    }

    override suspend fun deleteContactsByService(service: String) {
        log.d { "delete contacts by service: $service" }
        localSource.deleteContactsByService(service)
    }

    override fun observeContact(mdn: SecureString): Flow<Contact?> {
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

    /**
     * A file already held by fileHandler is returned without any network call. Otherwise the
     * attachment is downloaded from its url and written, and the String returned by write is the
     * result. A null from write becomes an IOException, so the method never returns null.
     */
    override suspend fun getAttachmentFile(attachmentInfo: EmailAttachment): String {
        log.d { "getAttachmentFile: attachmentInfo = $attachmentInfo" }

        return fileHandler.get(attachmentInfo)
            ?: run {
                val response = networkSource.getEmailAttachment(attachmentInfo.url)
                fileHandler.write(response, attachmentInfo)
                    ?: throw IOException("getAttachmentFile: the file was not written")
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

    override suspend fun saveIntermediateContacts(entry: ContactsCacheEntry) {
        // The cache is written before the local source. If the local save then throws, the cache
        // still holds the entry, and getIntermediateContacts returns it from there.
        cache.put(entry)
        localSource.saveIntermediateContacts(entry)
    }

    override suspend fun getIntermediateContacts(): ContactsCacheEntry? {
        // A cache miss falls back to the local source, but the value read there is not put back
        // into the cache, so every miss reads the local source again.
        return cache.get() ?: localSource.getIntermediateContacts()
    }

    override suspend fun clearIntermediateContacts() {
        // Both layers must be cleared. Otherwise getIntermediateContacts would fall back to
        // whichever one still held an entry.
        cache.clear()
        localSource.clearIntermediateContacts()
    }

    // Drops cached entries older than CACHE_DURATION from every local source in parallel.
    private suspend fun clearExpiredData() = coroutineScope {
        log.d { "clearExpiredData" }
        // The cut-off is measured from the current time. For example, if CACHE_DURATION were one
        // day, running at 12:00 would delete rows from before 12:00 on the previous day.
        val expiredBefore = ZonedDateTime.now().minus(CACHE_DURATION)
        // Inside coroutineScope, one failed deleteBefore cancels the other deletions and rethrows.
        // The init block's runCatching absorbs that, so the deletions that were cancelled are
        // simply skipped for this run.
        listOf(
            async { calendarLocalSource.deleteBefore(expiredBefore) },
            async { emailsLocalSource.deleteBefore(expiredBefore) },
            async { crmObjectsLocalSource.deleteBefore(expiredBefore) },
            async { emailDetailsLocalSource.deleteBefore(expiredBefore) },
        )
            .awaitAll()
    }

    /**
     * Each step is constructed with this repository and invoked at once through its invoke
     * operator. The list covers contacts, calendar, the contact cache, CRM objects, email details,
     * emails and intermediate contacts.
     */
    private suspend fun clearAllData() = coroutineScope {
        log.d { "clearAllData" }
        // Steps run concurrently with no set order; one failure cancels the rest and rethrows from
        // clearAllData. The session collector swallows that error.
        listOf(
            async { ClearAllContactsStep(this@ContactRepositoryImpl)() },
            async { ClearCalendarStep(this@ContactRepositoryImpl)() },
            async { ClearContactCacheStep(this@ContactRepositoryImpl)() },
            async { ClearCrmObjectsStep(this@ContactRepositoryImpl)() },
            async { ClearEmailDetailsStep(this@ContactRepositoryImpl)() },
            async { ClearEmailStep(this@ContactRepositoryImpl)() },
            async { ClearIntermediateContactsStep(this@ContactRepositoryImpl)() },
        )
            .awaitAll()
    }

    /**
     * Unlike the list-based methods, the local value here is a single EmailDetails, and its
     * updatedDate goes straight to isExpired, which treats a null date as expired. keepCount is
     * applied when the details are saved under contactId.
     */
    override suspend fun getEmailDetails(
        emailId: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<EmailDetails>> {
        // Details are read by emailId but saved under contactId, so keepCount is applied when
        // saving under the contact rather than the single email.
        return commandsFlow.transformCommands(
            getLocal = { emailDetailsLocalSource.get(emailId) },
            isLocalExpired = { it.updatedDate.isExpired() },
            fetch = { networkSource.getEmailDetails(emailId) },
            save = { details -> emailDetailsLocalSource.save(details, contactId, keepCount) },
        )
    }

    // A missing date counts as expired, as does one older than CACHE_DURATION.
    private fun ZonedDateTime?.isExpired() = this?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true
}
