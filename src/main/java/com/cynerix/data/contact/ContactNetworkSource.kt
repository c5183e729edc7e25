/*
 * Declares the remote calls for contact-related data: CRM objects, email details, emails, email
 * threads, calendar events, contacts and attachment bodies. Most lookups take an MDN, email and
 * phone lists, and an IntegrationSource. The paged calls take a pageSize and an optional
 * nextPageToken and return a Page. The five calls marked @Throws declare IOException; getContacts
 * and getEmailAttachment do not.
 */
package com.cynerix.data.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.markers.NetworkSource
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.Page
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.email.Email
import com.cynerix.domain.contact.email.EmailDetails
import java.io.IOException
import okhttp3.ResponseBody

/**
 * Every call returns a non-null result or throws.
 */
interface ContactNetworkSource : NetworkSource {
    @Throws(IOException::class)
    suspend fun getCrmObjects(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource
    ): List<CrmObject>

    /**
     * Fetches a single email by its id, without the MDN and address lists that the list calls
     * need.
     */
    @Throws(IOException::class)
    suspend fun getEmailDetails(
        emailId: String
    ): EmailDetails

    @Throws(IOException::class)
    suspend fun getEmailThreads(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        nextPageToken: String?
    ): Page<Email>

    @Throws(IOException::class)
    suspend fun getEmails(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int,
        nextPageToken: String?
    ): Page<Email>

    /**
     * Takes a pageSize but no page token and returns a plain List, so only one batch can be
     * requested.
     */
    @Throws(IOException::class)
    suspend fun getEvents(
        mdn: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        integrationSource: IntegrationSource,
        pageSize: Int
    ): List<CalendarEvent>

    /**
     * A null nextPageToken asks for the first page, as with getEmails and getEmailThreads.
     */
    suspend fun getContacts(
        pageSize: Int,
        nextPageToken: String?
    ): Page<Contact>

    /**
     * Returns a raw OkHttp ResponseBody backed by an open stream, so the caller must close it
     * after reading.
     */
    suspend fun getEmailAttachment(
        url: String
    ): ResponseBody

}
