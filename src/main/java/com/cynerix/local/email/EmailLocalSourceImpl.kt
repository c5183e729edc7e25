/*
 * Adapts domain Email lists to EmailDao, passing the contact id to the mapper in both directions
 * so rows are filed and read per contact. Writes go through LocalEmailMapper.mapTo, which stamps
 * the save time that deleteBefore later compares against.
 */
package com.cynerix.local.email

import com.cynerix.data.email.EmailLocalSource
import com.cynerix.domain.contact.email.Email
import java.time.ZoneOffset
import java.time.ZonedDateTime

class EmailLocalSourceImpl(
    val dao: EmailDao,
    val mapper: LocalEmailMapper,
) : EmailLocalSource {

    override suspend fun get(contactId: String): List<Email> {
        return dao.getAll(contactId).map { mapper.mapFrom(it, contactId) }
    }

    override suspend fun saveAll(emails: List<Email>, contactId: String) {
        dao.saveAll(emails.map { mapper.mapTo(it, contactId) })
    }

    override suspend fun replaceAll(emails: List<Email>, contactId: String, keepCount: Int) {
        dao.replaceAll(emails.map { mapper.mapTo(it, contactId) }, contactId, keepCount)
    }

    override suspend fun deleteAll(contactId: String) {
        dao.deleteAll(contactId)
    }

    /**
     * Passes the instant as epoch milliseconds; the zone change does not alter the instant.
     */
    override suspend fun deleteBefore(time: ZonedDateTime) {
        dao.deleteBefore(time.withZoneSameInstant(ZoneOffset.UTC).toInstant().toEpochMilli())
    }

    override suspend fun clear() {
        dao.clear()
    }
}
