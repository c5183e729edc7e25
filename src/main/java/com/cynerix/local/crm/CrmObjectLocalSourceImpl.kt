/*
 * Implements CrmObjectLocalSource on top of CrmObjectDao. Rows are converted to and from the
 * domain CrmObject by LocalCrmObjectMapper, and the contactId is passed to the mapper as its
 * parameter.
 */
package com.cynerix.local.crm

import com.cynerix.data.crm.CrmObjectLocalSource
import com.cynerix.domain.contact.crm.model.CrmObject

import java.time.ZoneOffset
import java.time.ZonedDateTime

class CrmObjectLocalSourceImpl(
    val dao: CrmObjectDao,
    val mapper: LocalCrmObjectMapper
) : CrmObjectLocalSource {
    override suspend fun get(contactId: String): List<CrmObject> {
        val localCrms = dao.getAll(contactId)
        return localCrms.map { mapper.mapFrom(it, contactId) }
    }

    override suspend fun replaceAll(
        crms: List<CrmObject>,
        contactId: String,
        keepCount: Int
    ) {
        // The mapper stamps each row's updatedDate with the current time, and the DAO's ordering
        // and pruning depend on that stamp.
        val localCrms = crms.map { mapper.mapTo(it, contactId) }
        dao.replaceAll(localCrms, contactId, keepCount)
    }

    override suspend fun deleteBefore(time: ZonedDateTime) {
        // withZoneSameInstant keeps the instant unchanged, so the epoch milliseconds are the same
        // whatever zone the caller used.
        dao.deleteBefore(time.withZoneSameInstant(ZoneOffset.UTC).toInstant().toEpochMilli())
    }

    override suspend fun clear() {
        dao.clear()
    }
}
