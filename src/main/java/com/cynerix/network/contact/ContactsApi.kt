/*
 * Declares the Retrofit endpoints for contact data: contacts, CRM objects, calendar events, emails
 * and email threads, plus a raw file download. Every call except getFile returns Retrofit's
 * Response wrapper, so a non-2xx status comes back as a value for the caller to inspect rather
 * than as an exception.
 */
package com.cynerix.network.contact

import com.cynerix.network.common.model.FilterContext
import com.cynerix.network.contact.calendarevent.RemoteEvents
import com.cynerix.network.contact.contact.RemoteContact
import com.cynerix.network.contact.crm.RemoteCrmObject
import com.cynerix.network.contact.email.RemoteEmail
import com.cynerix.network.contact.email.RemoteEmailDetails
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ContactsApi {

    /**
     * Paging shared by the list calls: pageSize bounds each page and nextPage carries the token
     * from the previous page; when the token is left null, Retrofit leaves the query parameter
     * out.
     */
    @GET("cemanager/api/v1/ce/contacts")
    suspend fun getContacts(
        @Query("pageSize") pageSize: Int,
        @Query("nextPage") nextPageToken: String? = null
    ): Response<List<RemoteContact>>

    @POST("cemanager/api/v1/ce/crmObjects")
    suspend fun getCrmObjects(@Body body: FilterContext): Response<List<RemoteCrmObject>>

    @POST("cemanager/api/v1/ce/calendar/events")
    suspend fun getCalendarEvents(
        @Body body: FilterContext,
        @Query("pageSize") pageSize: Int
    ): Response<RemoteEvents>

    @GET("cemanager/api/v1/ce/emails/{emailId}")
    suspend fun getEmailDetails(@Path("emailId") emailId: String): Response<RemoteEmailDetails>

    @POST("cemanager/api/v1/ce/emails")
    suspend fun getEmails(
        @Body body: FilterContext,
        @Query("pageSize") pageSize: Int,
        @Query("nextPage") nextPageToken: String? = null
    ): Response<List<RemoteEmail>>

    @POST("cemanager/api/v1/ce/threads")
    suspend fun getEmailThreads(
        @Body body: FilterContext,
        @Query("pageSize") pageSize: Int,
        @Query("nextPage") nextPageToken: String? = null
    ): Response<List<RemoteEmail>>

    @Streaming
    @GET
    suspend fun getFile(@Url fileUrl: String): ResponseBody
}
