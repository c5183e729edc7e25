/*
 * Declares the suspend operations that save, read, delete and clear lead details in local storage,
 * including a bulk delete of records before a given time.
 */
package com.cynerix.data.crmdetails

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.crmdetails.model.LeadDetails
import java.time.ZonedDateTime

interface LeadDetailsLocalSource : LocalSource {
    suspend fun saveLeadDetails(
        details: LeadDetails,
        contactId: String,
        keepCount: Int,
    )

    suspend fun getLeadDetails(id: String): LeadDetails?

    suspend fun deleteLeadDetails(id: String)

    suspend fun clearLeadDetails()

    suspend fun deleteLeadDetailsBefore(before: ZonedDateTime)
}
