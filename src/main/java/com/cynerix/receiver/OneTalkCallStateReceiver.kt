/*
 * Forwards a call payload from a broadcast to OneTalkCallHandlerService. The payload is passed on
 * only when the user has an active session and the app mode is TETHERED. Otherwise, and whenever
 * the payload is missing or blank, the broadcast is just logged. The payload string is handed over
 * unparsed.
 */
package com.cynerix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cynerix.data.logger.Logger
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.user.SessionSource
import com.cynerix.service.OneTalkCallHandlerService

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OneTalkCallStateReceiver : BroadcastReceiver(), KoinComponent {

    private val log = Logger("OneTalkCallStateReceiver")

    private val sessionSource: SessionSource by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        val callPayload = intent.getStringExtra(CALL_PAYLOAD)
        // A missing extra, an empty string or whitespace alone all end handling here.
        if (callPayload.isNullOrBlank()) {
            log.d { "Received empty payload" }
            return
        } else log.d { "Received not empty payload" }

        val isActiveSession = sessionSource.isActiveSession()
        val appMode = sessionSource.appMode
        // Both conditions must hold. An active session in any other mode still shows no
        // notification.
        if (isActiveSession && appMode == AppMode.TETHERED) {
            OneTalkCallHandlerService.startForeground(context, callPayload)
        } else log.d { "shouldn't show notification, appMode: $appMode, isActiveSession: $isActiveSession" }
    }

    companion object {

        /**
         * Intent extra key that holds the payload string.
         */
        private const val CALL_PAYLOAD = "CALL_PAYLOAD"
    }
}
