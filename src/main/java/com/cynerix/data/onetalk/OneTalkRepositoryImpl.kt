/*
 * Mirrors session availability into a shared store and serves OneTalk call history. On
 * construction it collects the session-available flow in the app scope for the repository's
 * lifetime. Each change is written through SharedDataDao, and then content observers are told
 * about it; getCallHistory just delegates to the history provider.
 */
package com.cynerix.data.onetalk

import android.content.ContentResolver
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.onetalk.OneTalkRepository
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.onetalk.OneTalkCallHistoryProvider
import com.cynerix.local.onetalk.SharedDataContentProvider
import com.cynerix.local.onetalk.SharedDataDao
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class OneTalkRepositoryImpl(
    private val oneTalkCallHistoryProvider: OneTalkCallHistoryProvider,
    private val sharedDataDao: SharedDataDao,
    private val contentProvider: ContentResolver,
    sessionSource: SessionSource,
    appCoroutineScope: AppCoroutineScope,
) : OneTalkRepository {

    init {
        // distinctUntilChanged keeps repeated equal values from rewriting the flag and
        // re-notifying observers.
        sessionSource.trackSessionAvailable()
            .distinctUntilChanged()
            .onEach { isAvailable ->
                sharedDataDao.updateSessionActive(isAvailable)
                // Notifying only after the DAO write means observers that re-query
                // SESSION_DATA_URI read the new value; a null observer excludes none from the
                // notification.
                contentProvider.notifyChange(SharedDataContentProvider.SESSION_DATA_URI, null)
            }
            .launchIn(appCoroutineScope)
    }

    override suspend fun getCallHistory(): List<Call> = oneTalkCallHistoryProvider.getHistory()
}
