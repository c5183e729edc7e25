package com.cynerix.data.contact

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.DownstreamException
import com.cynerix.data.common.emitDownstream
import com.cynerix.domain.common.model.Page
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.usecase.paging.PagingCommand
import com.cynerix.domain.contact.email.Email

import java.time.ZonedDateTime

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector

class EmailThreadsCollector(
    private val transform: EmailThreadsTransform,
    private val collector: FlowCollector<PagingResult<Email>>
) : FlowCollector<PagingCommand> {
    override suspend fun emit(value: PagingCommand) {
        try {
            when (value) {
                is PagingCommand.Init -> {
                    // load the cached emails for this contact
                    val initialEmails = transform.repository.emailsLocalSource.get(transform.contactId)
                    val cacheExpired = if (initialEmails.isNullOrEmpty()) false else initialEmails.first().updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true
                    if (cacheExpired) {
                        // Clear invalid cache if needed as this is the first fetch
                        transform.repository.emailsLocalSource.deleteAll(transform.contactIdDelete)
                    } else {
                        collector.emitDownstream(PagingResult(page = Page(initialEmails, null), isRefreshing = true, forInput = value))
                    }
                    val emails = transform.repository.networkSource.getEmailThreads(
                        mdn = transform.mdn,
                        emails = transform.emails,
                        phoneNumbers = transform.phoneNumbers,
                        integrationSource = transform.integrationSource,
                        pageSize = transform.pageSize,
                        nextPageToken = null,
                    )
                    transform.repository.emailsLocalSource.replaceAll(emails.data, transform.contactIdReplace, transform.keepCount) // replace all cached emails with the data fetched from the API if it's the first call (Init)
                    collector.emitDownstream(PagingResult(page = emails, isRefreshing = false, forInput = value)) // emit the data fetched from the API
                }
                is PagingCommand.NextPage -> {
                    val emails = transform.repository.networkSource.getEmailThreads(
                        mdn = transform.mdn,
                        emails = transform.emails,
                        phoneNumbers = transform.phoneNumbers,
                        integrationSource = transform.integrationSource,
                        pageSize = transform.pageSize,
                        nextPageToken = value.nextPageToken,
                    )
                    transform.repository.emailsLocalSource.saveAll(emails.data, transform.contactIdSave) // Append the new emails to the local cache if it's a pagination (NextPage)
                    collector.emitDownstream(PagingResult(page = emails, isRefreshing = false, forInput = value)) // emit the newly fetched emails from the API (only the page)
                }
                is PagingCommand.Refresh -> {
                    val emails = transform.repository.networkSource.getEmailThreads(
                        mdn = transform.mdn,
                        emails = transform.emails,
                        phoneNumbers = transform.phoneNumbers,
                        integrationSource = transform.integrationSource,
                        pageSize = transform.pageSize,
                        nextPageToken = null,
                    )
                    transform.repository.emailsLocalSource.replaceAll(emails.data, transform.contactIdReplace, transform.keepCount) // replace all cached emails with the data fetched from the API (Refresh)
                    collector.emitDownstream(PagingResult(page = emails, isRefreshing = false, forInput = value)) // emit the data fetched from the API
                }
                else -> Unit
            }
        } catch (e: Exception) {
            if (e is DownstreamException) throw e.cause
            if (e is CancellationException) {
                throw e
            }

            collector.emit(PagingResult(page = null, isRefreshing = false, forInput = value, exception = e)) // emit the error to subscribers
        }
    }

}
