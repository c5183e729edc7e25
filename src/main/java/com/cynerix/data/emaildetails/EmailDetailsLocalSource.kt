/*
 * Declares local storage for single email details keyed by id, saved under a contact, with removal
 * by id, by date or all at once.
 */
package com.cynerix.data.emaildetails

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.contact.email.EmailDetails
import java.time.ZonedDateTime

interface EmailDetailsLocalSource : LocalSource {

    suspend fun get(id: String): EmailDetails?

    suspend fun save(details: EmailDetails, contactId: String, keepCount: Int)

    suspend fun delete(id: String)

    suspend fun deleteBefore(date: ZonedDateTime)

    suspend fun clear()
}
