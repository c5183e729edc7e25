/*
 * Declares the local store for call history: a flow of all calls, lookups by number, saves capped
 * by keepCount, updates, deletions, hiding and wiping.
 */
package com.cynerix.data.callhistory

import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.integration.model.IntegrationGroup
import kotlinx.coroutines.flow.Flow

interface CallHistoryLocalSource : LocalSource {
    fun observe(): Flow<List<Call>>

    suspend fun getAllCalls(): List<Call>

    suspend fun findCallsByMdn(mdn: SecureString): List<Call>

    suspend fun invalidate(preferableSource: IntegrationGroup)

    suspend fun invalidate(calls: List<Call>, preferableSource: IntegrationGroup)

    /**
     * Receives the preferable integration source along with keepCount and returns a list of calls,
     * which the repository passes on unchanged.
     */
    suspend fun save(
        calls: List<Call>,
        preferableSource: IntegrationGroup,
        keepCount: Int,
    ): List<Call>

    suspend fun update(call: Call)

    suspend fun delete(id: Long)

    suspend fun delete(ids: List<Call>)

    suspend fun markHidden(id: Long)

    suspend fun clear()
}
