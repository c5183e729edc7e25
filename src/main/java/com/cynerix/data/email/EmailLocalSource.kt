/*
 * Declares local storage for emails grouped by contact id, with saving, replacing, deleting by
 * contact or by date, and clearing everything.
 */
package com.cynerix.data.email

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.contact.email.Email
import java.time.ZonedDateTime

interface EmailLocalSource : LocalSource {

    suspend fun get(contactId: String): List<Email>

    suspend fun saveAll(emails: List<Email>, contactId: String)

    suspend fun replaceAll(emails: List<Email>, contactId: String, keepCount: Int)

    suspend fun deleteAll(contactId: String)

    suspend fun deleteBefore(date: ZonedDateTime): Unit

    suspend fun clear()
}
