package com.cynerix.domain.onetalk

import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.callhistory.Call

/**
 * Exposes the call history from OneTalk.
 */
interface OneTalkRepository : Repository {
    /**
     * Suspending: call from a coroutine; the whole history returns as one list.
     */
    suspend fun getCallHistory(): List<Call>
}
