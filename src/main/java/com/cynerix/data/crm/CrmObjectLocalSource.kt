/*
 * Suspending contract for storing CRM objects locally by contact id: bulk replace, read back, wipe
 * all, or prune by date.
 */
package com.cynerix.data.crm

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.contact.crm.model.CrmObject
import java.time.ZonedDateTime

interface CrmObjectLocalSource : LocalSource {
    suspend fun replaceAll(crms: List<CrmObject>, contactId: String, keepCount: Int)
    suspend fun get(contactId: String): List<CrmObject>
    suspend fun clear()
    suspend fun deleteBefore(date: ZonedDateTime)
}
