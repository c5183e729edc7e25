/*
 * Turns phone call state broadcasts into payloads for NativeCallHandlerService, but only while a
 * session is active and the app mode is not tethered. A broadcast that carries both a state and a
 * caller number is mapped to an Event, stamped with the current epoch time and passed to the
 * service's startForeground helper. Any other broadcast is either logged or dropped.
 */
package com.cynerix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.Logger
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.user.SessionSource
import com.cynerix.service.NativeCallHandlerService
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * KoinComponent lets this receiver, which the system creates, get SessionSource lazily through
 * inject().
 */
class PhoneStateReceiver : BroadcastReceiver(), KoinComponent {

    private val log = Logger("PhoneStateReceiver")

    private val sessionSource: SessionSource by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && context != null) {
            val action = intent.action
            if (action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
            // These values are captured only for the log line in the else branch.
            val isActiveSession = sessionSource.isActiveSession()
            val isTetheredMode = isTethered()
            if (sessionSource.isActiveSession() && !isTethered()) {
                val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                val phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                log.d { "onReceive: state = $state, phoneNumber = ${phoneNumber?.secure}" }
                // A broadcast that lacks either extra is dropped without starting the service,
                // whatever its state.
                if (state != null && phoneNumber != null) {
                    val newState: Event = when (state) {
                        TelephonyManager.EXTRA_STATE_OFFHOOK -> Event.OFFHOOK
                        TelephonyManager.EXTRA_STATE_IDLE -> Event.IDLE
                        // incoming call
                        TelephonyManager.EXTRA_STATE_RINGING -> Event.RINGING
                        else -> {
                            // An unrecognised state is logged and ends the call, so no payload is
                            // built.
                            log.e { "onReceive: unknown state $state" }
                            return
                        }
                    }
                    // Epoch milliseconds name an instant, so converting to UTC first does not
                    // change the value.
                    val ts = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC).toInstant().toEpochMilli()
                    val payload = Payload(newState, phoneNumber, ts)
                    NativeCallHandlerService.startForeground(context, payload)
                }
            } else {
                log.d { "can't proceed: isActiveSession = $isActiveSession, isTetheredMode = $isTetheredMode" }
            }
        }
    }

    private fun isTethered() = sessionSource.appMode == AppMode.TETHERED
}
