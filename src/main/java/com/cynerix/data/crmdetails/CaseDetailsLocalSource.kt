/*
 * Declares the suspending local storage operations for case details: saving a record along with a
 * contact id and keep count, a nullable lookup by id, and deletion by id, entirely, or by
 * timestamp.
 */
package com.cynerix.data.crmdetails

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.crmdetails.model.CaseDetails
import java.time.ZonedDateTime

interface CaseDetailsLocalSource : LocalSource {
    suspend fun saveCaseDetails(details: CaseDetails, contactId: String, keepCount: Int)
    suspend fun getCaseDetails(id: String): CaseDetails?
    suspend fun clearCaseDetails()
    suspend fun deleteCaseDetails(id: String)
    suspend fun deleteCaseDetailsBefore(oldestRetainedTimestamp: ZonedDateTime)
}
