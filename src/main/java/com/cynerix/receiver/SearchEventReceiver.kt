/*
 * Forwards a search request broadcast to SearchService, passing the raw JSON string from the
 * SEARCH_PAYLOAD extra without parsing it. Nothing is started when there is no active session,
 * when the extra is missing, or when the context or intent is null. Each of these cases is only
 * logged.
 */
package com.cynerix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cynerix.data.logger.Logger
import com.cynerix.domain.user.SessionSource
import com.cynerix.service.SearchService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchEventReceiver : BroadcastReceiver(), KoinComponent {

    companion object {
        private const val SEARCH_PAYLOAD_EXTRA = "SEARCH_PAYLOAD"
    }

    private val log = Logger("SearchEventReceiver")

    private val sessionSource: SessionSource by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            log.d { "received search intent, has payload: ${intent.hasExtra(SEARCH_PAYLOAD_EXTRA)}" }
            if (!sessionSource.isActiveSession()) {
                log.e { "no active session" }
                return
            }
            // getStringExtra returns null both when the extra is absent and when it holds a value
            // that is not a String.
            val payloadJson = intent.getStringExtra(SEARCH_PAYLOAD_EXTRA)
            if (payloadJson == null) {
                log.e { "empty payload" }
                return
            }
            SearchService.start(context, payloadJson)
        } else {
            log.d { "onReceive, received context: $context, intent: $intent " }
        }
    }
}
