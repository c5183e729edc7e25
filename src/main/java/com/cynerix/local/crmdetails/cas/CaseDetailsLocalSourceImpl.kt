/*
 * Adapts the domain case-details source to Room: domain objects pass through
 * LocalCaseDetailsMapper into CaseDetailsDao, and stored rows are mapped back on reads, which
 * return null when no row matches.
 */
package com.cynerix.local.crmdetails.cas

import com.cynerix.data.crmdetails.CaseDetailsLocalSource
import com.cynerix.domain.crmdetails.model.CaseDetails
import java.time.ZoneOffset
import java.time.ZonedDateTime

internal class CaseDetailsLocalSourceImpl(
    private val dao: CaseDetailsDao,
    private val mapper: LocalCaseDetailsMapper
) : CaseDetailsLocalSource {

    override suspend fun saveCaseDetails(details: CaseDetails, contactId: String, keepCount: Int) {
        dao.save(mapper.mapTo(details, contactId), keepCount)
    }

    /**
     * The contact ID stored on the row is passed back as the mapper's parameter.
     */
    override suspend fun getCaseDetails(id: String): CaseDetails? =
        dao.get(id)?.let { mapper.mapFrom(it, it.contactId) }

    override suspend fun deleteCaseDetails(id: String) = dao.delete(id)

    override suspend fun deleteCaseDetailsBefore(time: ZonedDateTime) {
        // Only the instant matters here: 10:00+02:00 and 08:00Z give the same epoch milliseconds.
        dao.deleteBefore(time.withZoneSameInstant(ZoneOffset.UTC).toInstant().toEpochMilli())
    }

    override suspend fun clearCaseDetails() = dao.clear()
}
