/*
 * Connects the domain email model to Room storage: the mapper converts in both directions and the
 * DAO does the reads and writes. contactId is supplied by the caller when saving and taken from
 * the stored row when reading.
 */
package com.cynerix.local.emaildetails

import com.cynerix.data.emaildetails.EmailDetailsLocalSource
import com.cynerix.domain.contact.email.EmailDetails
import java.time.ZoneOffset
import java.time.ZonedDateTime

class EmailDetailsLocalSourceImpl(
    val dao: EmailDetailsDao,
    val mapper: LocalEmailDetailsMapper
) : EmailDetailsLocalSource {

  /**
   * The stored contactId is passed back to the mapper because the domain object is rebuilt from
   * the row.
   */
  override suspend fun get(id: String) =
      dao.get(id)?.let { mapper.mapFrom(it, it.email.contactId) }

  override suspend fun save(details: EmailDetails, contactId: String, keepCount: Int) {
    val localDetails = mapper.mapTo(details, contactId)
    dao.save(localDetails, keepCount)
  }

  override suspend fun delete(id: String) {
    dao.delete(id)
  }

  override suspend fun deleteBefore(time: ZonedDateTime) {
    // Converting to UTC keeps the same instant, so any input zone gives the same epoch
    // milliseconds.
    dao.deleteBefore(time.withZoneSameInstant(ZoneOffset.UTC).toInstant().toEpochMilli())
  }

  override suspend fun clear() {
    dao.clear()
  }

}
