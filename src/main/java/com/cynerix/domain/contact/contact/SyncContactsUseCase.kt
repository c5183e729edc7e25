/*
 * Downloads every contact page by page on the IO dispatcher and replaces the stored contacts with
 * the full list. After each page that has a successor, the list so far and the next page token are
 * cached, so a later call can resume instead of restarting. A failure that is not a connection
 * error raises the cached error count, and past the retry limit the next call starts over.
 */
package com.cynerix.domain.contact.contact

import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.exceptions.isInternetConnectionException
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.ContactRepository
import java.time.ZonedDateTime
import kotlinx.coroutines.withContext

class SyncContactsUseCase(
    private val repository: ContactRepository,
    private val appDispatchers: AppDispatchers,
) {
    private val log = Logger("SyncContactsUseCase")
    suspend operator fun invoke(
        fromScratch: Boolean,
        onUpdate: (suspend (Int) -> Unit)?,
    ) = withContext(appDispatchers.io) {
        log.d { "refreshingContacts" }

        try {
            // This is null when no partial sync is cached, so the count defaults to 0. With the
            // limit at 3, a count of 4 forces a restart, while 3 still resumes.
            val intermediateContact = repository.getIntermediateContacts()
            // Resume from the cached page unless forced or the page failed too often
            val shouldLoadFromScratch =
                fromScratch
                    || (intermediateContact?.currentPageErrorCount ?: 0) > MAX_RETRY_COUNT_FOR_PAGE

            log.d { "shouldLoadFromScratch = $shouldLoadFromScratch" }

            val contacts = mutableListOf<Contact>()

            val under: String?
            if (shouldLoadFromScratch) {
                under = null
                repository.clearIntermediateContacts()
            } else {
                contacts.addAll(intermediateContact?.contacts ?: emptyList())
                under = intermediateContact?.nextPageToken
            }

            // This reports the resumed count, or 0 on a fresh start, before the first request.
            onUpdate?.invoke(contacts.size)
            var contactsRemote = repository.getContacts(PAGE_SIZE, under)
            while (true) {
                contacts.addAll(contactsRemote.data)
                // A null token marks the last page, whose contacts were already added above.
                val nextPageToken =
                    contactsRemote.nextPageToken ?: break

                val cache =
                    ContactsCacheEntry(
                        contacts = contacts,
                        nextPageToken = nextPageToken,
                        currentPageErrorCount = 0,
                        latestPageSyncDate = ZonedDateTime.now(),
                    )

                // The cache is saved before the next request, so a failure there resumes after
                // this page with a zeroed error count.
                repository.saveIntermediateContacts(cache)

                onUpdate?.invoke(contacts.size)
                contactsRemote =
                    repository.getContacts(PAGE_SIZE, nextPageToken)
            }

            repository.clearIntermediateContacts()
            repository.replaceContacts(contacts)

            log.d { "Refreshing finished. Downloaded ${contacts.size} contacts" }
        } catch (throwable: Throwable) {
            val intermediateContact = repository.getIntermediateContacts()
            // Connection failures do not count toward the retry limit.
            if (intermediateContact != null && !throwable.isInternetConnectionException()) {
                repository.saveIntermediateContacts(
                    intermediateContact.copy(currentPageErrorCount = intermediateContact.currentPageErrorCount + 1),
                )
            }
            log.e(throwable) { "exception during contacts sync" }
            // The exception is rethrown so the caller still sees the failure.
            throw throwable
        }
    }

    companion object {
        private const val PAGE_SIZE = 500
        const val MAX_RETRY_COUNT_FOR_PAGE = 3
    }
}
