/*
 * Turns phone-state payloads into call-history records. The companion's startForeground puts a
 * Payload into the intent, parseIntent reads it back, and handlePayload dispatches on the
 * payload's event inside runAndAddToMap. RINGING saves a call of the type mapped from the event.
 * OFFHOOK looks up stored calls for the MDN and saves the call as INCOMING when a matching RINGING
 * record exists, or as OUTGOING when none does. IDLE deletes any calls still stored as RINGING, so
 * a RINGING that is followed by IDLE without an OFFHOOK leaves no record behind.
 */
package com.cynerix.service

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.Logger
import com.cynerix.domain.callhistory.AddCallToHistoryUseCase
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.callhistory.CallType
import com.cynerix.domain.callhistory.DeleteCallUseCase
import com.cynerix.domain.callhistory.FindCallByMdnUseCase
import com.cynerix.domain.common.model.Resource
import com.cynerix.receiver.Event
import com.cynerix.receiver.Payload
import com.cynerix.receiver.toCallType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.inject

class NativeCallHandlerService : CallHandlerService() {

    companion object {
        private const val EXTRA_PAYLOAD = "payload"

        /**
         * Puts the payload under EXTRA_PAYLOAD, the same key parseIntent reads, and starts the
         * service in foreground mode.
         */
        fun startForeground(context: Context, payload: Payload) {
            val intent = Intent(context, NativeCallHandlerService::class.java)
            intent.putExtra(EXTRA_PAYLOAD, payload)
            ContextCompat.startForegroundService(context, intent)
        }
    }

    private val findCallByMdnUseCase: FindCallByMdnUseCase by inject()
    private val deleteCallUseCase: DeleteCallUseCase by inject()

    override val log: Logger = Logger("NativeCallHandlerService")
    override val serviceId: Int = 21

    /**
     * Yields null when the intent carries no extra under that key.
     */
    override fun parseIntent(intent: Intent): Payload? = intent.getParcelableExtra(EXTRA_PAYLOAD)

    /**
     * Only IDLE, OFFHOOK and RINGING are handled; any other event is logged as an error and
     * nothing is saved.
     */
    override fun handlePayload(payload: Payload) {
        runAndAddToMap(payload) {
            when (payload.event) {
                Event.IDLE -> handleIdleState(payload)
                Event.OFFHOOK -> handleOffhookState(payload)
                Event.RINGING -> handleRingingState(payload)
                else -> log.e { "handlePayload: received OneTalk event ${payload.event}" }
            }
        }
    }

    /**
     * Because of coroutineScope, this function returns only after every async deletion below has
     * finished.
     */
    private suspend fun handleIdleState(payload: Payload) = coroutineScope {
        val params = FindCallByMdnUseCase.Params(payload.participantMdn.secure)

        when (val findResult = findCallByMdnUseCase.invoke(params)) {
            is Resource.Success -> {
                val localCalls = findResult.data
                log.d { "handleIdleState: local calls = $localCalls" }

                // Calls still stored as RINGING are removed in parallel once the line is idle
                localCalls.filter { it.type == CallType.RINGING }
                    .map { call ->
                        async { deleteCallUseCase.invoke(call.id!!) }
                    }
                    .awaitAll()
                    .onEach {
                        // Each deletion result is logged separately, so a failed delete does not
                        // stop the others from being reported.
                        when (it) {
                            is Resource.Success -> log.d { "handleIdleState: missed call removed" }
                            is Resource.Error -> log.e(it.error) { "handleIdleState: can't remove missed call" }
                        }
                    }
            }
            is Resource.Error -> log.e(findResult.error) { "handleIdleState: can't find calls by received MDNs" }
        }
    }

    private suspend fun handleOffhookState(payload: Payload): Unit = coroutineScope {
        val params = FindCallByMdnUseCase.Params(payload.participantMdn.secure)

        when (val findResult = findCallByMdnUseCase.invoke(params)) {
            is Resource.Success -> {
                val localCalls = findResult.data

                val participantMdn = payload.participantMdn
                // The stored calls were looked up with the secured MDN, but the match here
                // compares mdn.value with the raw payload MDN. When several RINGING calls match,
                // the first one found is used, and the result is null when none match.
                val ringingCall = localCalls.filter { it.type == CallType.RINGING }
                    .find { it.mdn.value == participantMdn }

                // The decision between an incoming and an outgoing call is made in
                // createAddCallToHistoryParams.
                val callParam = createAddCallToHistoryParams(participantMdn, ringingCall, payload.timestamp)
                when (val saveResult = addCallToHistoryUseCase.invoke(callParam)) {
                    is Resource.Success -> {
                        log.d { "handleOffhookState: result saved. CallType: ${callParam.callType}" }
                        // Passes on the saved data together with the timestamp chosen in
                        // createAddCallToHistoryParams. For an incoming call, that is the time the
                        // call started ringing, not the time it was answered.
                        proceedSavedCall(saveResult.data, callParam.timestamp)
                    }
                    is Resource.Error -> log.e(saveResult.error) { "handleOffhookState: can't save result. CallType: ${callParam.callType}" }
                }
            }
            is Resource.Error -> log.e(findResult.error) { "handleOffhookState: can't find calls by received MDNs" }
        }
    }

    private suspend fun handleRingingState(payload: Payload) {
        // The id is left unset here, unlike on the OFFHOOK path, which passes the stored call's
        // id.
        val param = AddCallToHistoryUseCase.Param(
            mdn = payload.participantMdn.secure,
            callType = payload.event.toCallType(),
            timestamp = payload.timestamp,
        )

        when (val result = addCallToHistoryUseCase.invoke(param)) {
            is Resource.Success -> log.d { "handleRingingState: call saved in ringing state" }
            is Resource.Error -> log.e(result.error) { "handleRingingState: can't save call in ringing state" }
        }
    }

    private fun createAddCallToHistoryParams(
        payloadMdn: String,
        localCall: Call?,
        payloadTimestamp: Long
    ): AddCallToHistoryUseCase.Param {
        // Example: a RINGING call stored at time T, followed by OFFHOOK at T+5000 ms, gives
        // INCOMING with timestamp T and the stored call's id. An OFFHOOK with no RINGING call
        // stored gives OUTGOING with the payload time T+5000 and a null id.
        val (callType, timestamp) = if (localCall == null) {
            // In the case when we have got the OFFHOOK payload and
            // have no call with type == RINGING stored,
            // we need to store the call with OUTGOING type
            CallType.OUTGOING to payloadTimestamp
        } else {
            // In case when we have got the OFFHOOK payload and
            // have call with type == RINGING stored,
            // we need to store the call with INCOMING type
            CallType.INCOMING to localCall.dateTime.toInstant().toEpochMilli()
        }

        return AddCallToHistoryUseCase.Param(
            mdn = payloadMdn.secure,
            callType = callType,
            timestamp = timestamp,
            id = localCall?.id,
        )
    }

}
