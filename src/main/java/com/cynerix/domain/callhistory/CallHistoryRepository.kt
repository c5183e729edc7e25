/*
 * Declares the storage contract that the call-history use cases delegate to. Most operations are
 * suspend functions that return once, while observe and trackCallsCount expose Flows of the call
 * list and of a count.
 */
package com.cynerix.domain.callhistory

import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.markers.Repository
import kotlinx.coroutines.flow.Flow

interface CallHistoryRepository : Repository {
    suspend fun save(calls: List<Call>, keepCount: Int): List<Call>
    suspend fun invalidate(calls: List<Call>)
    suspend fun update(call: Call)
    suspend fun clear()
    fun observe(): Flow<List<Call>>
    suspend fun markHidden(id: Long)
    suspend fun getAllCalls(): List<Call>
    suspend fun findCallsByMdn(mdn: SecureString): List<Call>
    suspend fun delete(id: Long)
    suspend fun delete(ids: List<Call>)
    fun updateCallsCount()
    fun trackCallsCount(): Flow<Long>
}
