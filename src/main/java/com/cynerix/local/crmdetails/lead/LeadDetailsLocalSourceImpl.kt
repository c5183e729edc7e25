/*
 * Bridges the domain lead details cache to LeadDetailsDao, mapping models to rows on save and back
 * on read through LocalLeadDetailsMapper.
 */
package com.cynerix.local.crmdetails.lead

import com.cynerix.data.crmdetails.LeadDetailsLocalSource
import com.cynerix.domain.crmdetails.model.LeadDetails
import java.time.ZoneOffset
import java.time.ZonedDateTime

internal class LeadDetailsLocalSourceImpl(
    private val dao: LeadDetailsDao,
    private val mapper: LocalLeadDetailsMapper
): LeadDetailsLocalSource {

    override suspend fun saveLeadDetails(details: LeadDetails, contactId: String, keepCount: Int) =
        dao.save(mapper.mapTo(details, contactId), keepCount)

    /**
     * The row's stored contactId is fed back to the mapper, and a missing row yields null.
     */
    override suspend fun getLeadDetails(id: String): LeadDetails? =
        dao.get(id)?.let { mapper.mapFrom(it, it.contactId) }

    override suspend fun deleteLeadDetails(id: String) = dao.delete(id)

    /**
     * The instant becomes epoch milliseconds for the DAO's inclusive updatedDate comparison; the
     * shift to UTC does not change the instant, so the result is the same for any input zone.
     */
    override suspend fun deleteLeadDetailsBefore(time: ZonedDateTime) =
        dao.deleteBefore(time.withZoneSameInstant(ZoneOffset.UTC).toInstant().toEpochMilli())

    override suspend fun clearLeadDetails() = dao.clear()
}
