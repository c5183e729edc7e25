/*
 * Fetches a subscriber's emails, email threads, calendar events, CRM objects, email details,
 * contacts and attachment bodies from ContactsApi, then turns the responses into domain models.
 * Most methods first build a FilterContext with createFilterContext, call the API, and on success
 * unwrap the body and run it through the matching mapper. The paged methods read the next-page
 * token from a response header. On failure each method parses the error with
 * toNetworkError(moshi), passes it to defaultErrorHandler from BaseNetworkSource, logs it and
 * throws it. The attachment download skips this success check and returns the raw body.
 */
package com.cynerix.network.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.data.contact.ContactNetworkSource
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.Page
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.email.Email
import com.cynerix.domain.contact.email.EmailDetails
import com.cynerix.network.BaseNetworkSource
import com.cynerix.network.common.toNetworkError
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.model.FieldsContext
import com.cynerix.network.common.model.FilterContext
import com.cynerix.network.common.model.IntegrationSourceContext
import com.cynerix.network.contact.calendarevent.CalendarGroupMapper
import com.cynerix.network.contact.calendarevent.RemoteEvents
import com.cynerix.network.contact.contact.RemoteContactMapper
import com.cynerix.network.contact.crm.CrmObjectMapper
import com.cynerix.network.contact.email.EmailDetailsMapper
import com.cynerix.network.contact.email.EmailMapper
import com.squareup.moshi.Moshi

import okhttp3.ResponseBody

/**
 * The logRepository, serverErrorMapper and moshi arguments are not kept as properties here; they
 * go to BaseNetworkSource, which supplies the log and moshi members used below, with the logger
 * tagged "ContactNetworkSourceImpl".
 */
class ContactNetworkSourceImpl(
    logRepository: LogRepository,
    private val api: ContactsApi,
    private val emailMapper: EmailMapper,
    private val calendarGroupMapper: CalendarGroupMapper,
    private val emailDetailsMapper: EmailDetailsMapper,
    private val remoteContactMapper: RemoteContactMapper,
    private val crmMapper: CrmObjectMapper,
    serverErrorMapper: ServerErrorMapper,
    moshi: Moshi
) : BaseNetworkSource(logRepository.createLogger("ContactNetworkSourceImpl"), moshi, serverErrorMapper), ContactNetworkSource {

    /**
     * Returns one page of emails. The caller's nextPageToken is sent unchanged, and the returned
     * Page carries the token the server gave back in the header.
     */
    override suspend fun getEmails(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        nextPageToken: String?
    ): Page<Email> {
        val filterContext = createFilterContext(mdn, integrationSource, emails, phoneNumbers)

        val response =
            api.getEmails(body = filterContext, pageSize = pageSize, nextPageToken = nextPageToken)
        log.debug { "getEmails: context = $filterContext, pageSize = $pageSize, nextPageToken = $nextPageToken" }

        if (response.isSuccessful) {
            // Assumes a successful response always has a body; a successful reply without one
            // throws NullPointerException here instead of going through the error path.
            val remoteEmails = response.body()!!
            // OkHttp header lookup returns null when the header is missing, so the Page gets a
            // null token in that case.
            val newNextPageToken = response.headers()[NEXT_PAGE_TOKEN]
            log.debug { "getEmails: success, newNextPageToken = $newNextPageToken, response = $remoteEmails" }
            return Page(remoteEmails.map { emailMapper.mapFrom(it) }, newNextPageToken)
        } else {
            // Both steps run only on non-2xx responses: the error body is parsed into a network
            // error, then defaultErrorHandler turns it into the exception that is logged and
            // rethrown to the caller.
            val error = response.toNetworkError(moshi)
            val exception = defaultErrorHandler(error)
            log.error(exception) { "getEmails: failed" }
            throw exception
        }
    }

    /**
     * Same flow and paging as getEmails but against the thread endpoint; threads are mapped with
     * the same emailMapper, so each thread comes back as an Email.
     */
    override suspend fun getEmailThreads(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        nextPageToken: String?
    ): Page<Email> {
        val filterContext = createFilterContext(mdn, integrationSource, emails, phoneNumbers)

        val response =
            api.getEmailThreads(body = filterContext, pageSize = pageSize, nextPageToken = nextPageToken)
        log.debug { "getThreads: context = $filterContext, pageSize = $pageSize, nextPageToken = $nextPageToken" }

        if (response.isSuccessful) {
            val remoteEmails = response.body()!!
            val newNextPageToken = response.headers()[NEXT_PAGE_TOKEN]
            log.debug { "getThreads: success, newNextPageToken = $newNextPageToken, response = $remoteEmails" }
            return Page(remoteEmails.map { emailMapper.mapFrom(it) }, newNextPageToken)
        } else {
            val error = response.toNetworkError(moshi)
            val exception = defaultErrorHandler(error)
            log.error(exception) { "getThreads: failed" }
            throw exception
        }
    }

    /**
     * Not paged: one request bounded by pageSize, with no token sent or returned.
     */
    override suspend fun getEvents(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int
    ): List<CalendarEvent> {
        val filterContext = createFilterContext(mdn, integrationSource, emails, phoneNumbers)

        val response = api.getCalendarEvents(body = filterContext, pageSize = pageSize)
        log.debug { "getEvents: context = $filterContext, pageSize = $pageSize" }

        if (response.isSuccessful) {
            val remoteResponse: RemoteEvents = response.body()!!
            // The mapper yields groups and flatMap joins their items in group order, so groups
            // holding 2 and 3 events give a flat list of 5.
            val calendarEvents = calendarGroupMapper.mapFrom(input = remoteResponse)
                .flatMap { it.items }
            return calendarEvents

        } else {
            val error = response.toNetworkError(moshi)
            val exception = defaultErrorHandler(error)
            log.error(exception) { "getEvents: failed" }
            throw exception
        }
    }

    /**
     * Single unpaged request; the filter context is logged before the call rather than after it.
     */
    override suspend fun getCrmObjects(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource
    ): List<CrmObject> {
        val filterContext = createFilterContext(mdn, integrationSource, emails, phoneNumbers)
        log.debug { "getCrmObjects: context = $filterContext" }
        val response = api.getCrmObjects(body = filterContext)

        if (response.isSuccessful) {
            val remote = response.body()!!
            log.debug { "getCrmObjects: success, response = $remote" }
            return remote.map { crmMapper.mapFrom(it) }
        } else {
            val error = response.toNetworkError(moshi)
            val exception = defaultErrorHandler(error)
            log.error(exception) { "getCrmObjects: failed" }
            throw exception
        }
    }

    /**
     * Looks up one email by id alone, so no filter context or integration source is involved.
     */
    override suspend fun getEmailDetails(emailId: String): EmailDetails {
        log.debug { "getEmailDetails: emailId = $emailId" }
        val response = api.getEmailDetails(emailId = emailId)

        if (response.isSuccessful) {
            val remote = response.body()!!
            log.debug { "getEmailDetails: success, response = $remote" }
            return emailDetailsMapper.mapFrom(remote)
        } else {
            val error = response.toNetworkError(moshi)
            val exception = defaultErrorHandler(error)
            log.error(exception) { "getEmailDetails: failed" }
            throw exception
        }
    }

    /**
     * Pages through contacts with no per-subscriber filter; the token handling matches getEmails.
     */
    override suspend fun getContacts(pageSize: Int, nextPageToken: String?): Page<Contact> {
        log.debug { "getContacts" }
        val response = api.getContacts(pageSize = pageSize, nextPageToken = nextPageToken)
        if (response.isSuccessful) {
            val remote = response.body()!!
            val newNextPageToken = response.headers()[NEXT_PAGE_TOKEN]
            // Only contact ids are logged, not the full mapped records.
            log.debug { "getContacts: success, response = ${remote.map { it.id }}" }
            return Page(remote.map { remoteContactMapper.mapFrom(it) }, newNextPageToken)
        } else {
            val error = response.toNetworkError(moshi)
            val exception = defaultErrorHandler(error)
            log.error(exception) { "getContacts: failed" }
            throw exception
        }
    }

    /**
     * Downloads the file at the given URL and hands back the body unread; the caller owns this
     * OkHttp ResponseBody and must close it.
     */
    override suspend fun getEmailAttachment(url: String): ResponseBody {
        log.debug { "getEmailAttachment: url = $url" }
        val body = api.getFile(fileUrl = url)
        // contentLength reports -1 when the server did not send a length.
        log.debug { "getEmailAttachment: success, response length = ${body.contentLength()}" }
        return body
    }

    companion object {
        /**
         * Response header that holds the next-page token; getEmails, getEmailThreads and
         * getContacts all read it.
         */
        private const val NEXT_PAGE_TOKEN = "elements-next-page-token"
    }

    /** Create FilterContext from [IntegrationSource] and contact info */
    private fun createFilterContext(
        mdn: SecureString,
        integrationSource: IntegrationSource,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>? = null
    ): FilterContext {
        // An exhaustive when over IntegrationSource with no else branch, so a new enum constant
        // fails to compile until it is mapped here. Exactly one provider field of
        // IntegrationSourceContext is filled; for OFFICE_365, for example, only office365 is set.
        val context = when (integrationSource) {
            IntegrationSource.G_SUITE -> IntegrationSourceContext(
                gsuite = FieldsContext(
                    emails = emails,
                    phoneNumbers = phoneNumbers
                )
            )
            IntegrationSource.OFFICE_365 -> IntegrationSourceContext(
                office365 = FieldsContext(
                    emails = emails,
                    phoneNumbers = phoneNumbers
                )
            )
            IntegrationSource.SALESFORCE -> IntegrationSourceContext(
                salesforce = FieldsContext(
                    emails = emails,
                    phoneNumbers = phoneNumbers
                )
            )
            IntegrationSource.SUGAR_CRM -> IntegrationSourceContext(
                sugarCrm = FieldsContext(
                    emails = emails,
                    phoneNumbers = phoneNumbers
                )
            )
            IntegrationSource.MICROSOFT_DYNAMICS -> IntegrationSourceContext(
                microsoftDynamics = FieldsContext(
                    emails = emails,
                    phoneNumbers = phoneNumbers
                )
            )
        }
        // Pairs the subscriber's mdn with the provider-specific context to form the request body
        // that the filtered endpoints send.
        return FilterContext(mdn, context)
    }
}
