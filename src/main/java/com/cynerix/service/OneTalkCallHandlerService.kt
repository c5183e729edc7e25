/*
 * Takes call events sent as JSON to a foreground service and records them in call history.
 * startForeground stores the JSON under the EXTRA_PAYLOAD key, and parseIntent reads that same key
 * back and decodes it with Moshi. handlePayload keeps only real phone numbers or the anonymous
 * caller, adds the call through the use case, then passes the saved entry to proceedSavedCall.
 */
package com.cynerix.service

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.cynerix.R
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.callhistory.AddCallToHistoryUseCase
import com.cynerix.domain.common.model.Resource
import com.cynerix.presentation.common.util.isPhoneNumber
import com.cynerix.receiver.Event
import com.cynerix.receiver.Payload
import com.cynerix.receiver.toCallType

import kotlinx.coroutines.delay

class OneTalkCallHandlerService : CallHandlerService() {
    override val serviceId: Int = 20
    override val log: Logger = Logger("OneTalkCallHandlerService")

    /**
     * Lazy, so the resource is read only after the service's context is attached; lowercased to
     * match the lowercase comparison in handlePayload.
     */
    private val anonymousMdn: String by lazy { resources.getString(R.string.call_history_anonymous_mdn).lowercase() }

    override fun parseIntent(intent: Intent) : Payload? {
        // A missing extra throws IllegalArgumentException; a JSON literal null decodes to a null
        // Payload.
        val payloadJson = requireNotNull(intent.getStringExtra(EXTRA_PAYLOAD)) { "payload can't be null" }
        return moshi.adapter(Payload::class.java).fromJson(payloadJson)
    }

    override fun handlePayload(payload: Payload) {
        runAndAddToMap(payload) {
            val mdn = payload.participantMdn

            // Only real phone numbers or the anonymous caller are recorded
            if(!mdn.isPhoneNumber() && mdn.lowercase() != anonymousMdn) {
                return@runAndAddToMap
            }

            val result = addCallToHistoryUseCase(AddCallToHistoryUseCase.Param(mdn.secure, payload.event.toCallType(), payload.timestamp))
            when(result) {
                is Resource.Success -> {
                    if(payload.event == Event.INCOMING_CALL) {
                        // Incoming calls wait 4000 ms before the saved call is passed on; other
                        // events proceed at once.
                        delay(4000)
                    }
                    proceedSavedCall(result.data, payload.timestamp)
                }
                is Resource.Error -> {
                    // Errors are printed only in non-production builds at a permitting log level;
                    // otherwise they are dropped.
                    if(!Logger.isProductionApp() && LogLevel.Error >= log.logLevel()) {
                        log.print(LogLevel.Error, result.error, "Call history useCase error")
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PAYLOAD = "payload"

        // region ------------------------------------------------------------------------------ starting

        fun startForeground(
            context: Context,
            payloadJson: String
        ) {
            val intent = Intent(context, OneTalkCallHandlerService::class.java)
            intent.putExtra(EXTRA_PAYLOAD, payloadJson)
            // ContextCompat uses startService below API 26.
            ContextCompat.startForegroundService(context, intent)
        }

        // endregion
    }
}
