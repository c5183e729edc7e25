/*
 * Runs the call history sync use case whenever the broadcast arrives with a non-null context and
 * intent, and logs whether it succeeded or failed. The app scope and the use case come from Koin
 * on first use. The sync is launched on the application-wide scope, so onReceive returns at once
 * and never waits for the sync to finish.
 */
package com.cynerix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cynerix.data.logger.Logger
import com.cynerix.domain.callhistory.SyncCallHistoryWithOneTalkUseCase
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.model.Resource

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CallHistoryRetrievedReceiver : BroadcastReceiver(), KoinComponent {

    private val log = Logger("CallHistoryRetrievedReceiver")

    private val appScope: AppCoroutineScope by inject()

    private val syncCallHistoryWithOneTalk: SyncCallHistoryWithOneTalkUseCase by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        appScope.launch {
            when(val res = syncCallHistoryWithOneTalk(Unit)) {
                is Resource.Success -> {
                    log.d { "Call history synced successfully" }
                }
                is Resource.Error -> {
                    log.e(res.error) { "Error during call history sync" }
                }
            }
        }
    }
}
