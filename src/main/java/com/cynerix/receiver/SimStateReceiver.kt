/*
 * Relays SIM state change broadcasts to an optional Callback, choosing which method to call from
 * the state string in the broadcast extra. The callback can be given in the constructor or changed
 * later with setCallback and removeCallback. getIntentFilter builds a filter for the one action
 * this receiver handles.
 */
package com.cynerix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

class SimStateReceiver(private var callback: Callback? = null) : BroadcastReceiver() {
    private val tag = SimStateReceiver::class.java.simpleName

    companion object {
        private const val ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"
        private const val EXTRA_SIM_STATE = "ss"
    }

    interface Callback {
        fun onSimCardAbsent()
        fun onSimCardReady()
        fun onSimCardLoaded()
    }

    /**
     * Only these three values trigger a callback, and any other state string is logged and
     * ignored.
     */
    private enum class SimState(val value: String) {
        ABSENT("ABSENT"),
        READY("READY"),
        LOADED("LOADED"),
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(tag, "onReceive()")

        intent?.let {
            it.getStringExtra(EXTRA_SIM_STATE)?.let { simState ->
                Log.d(tag, simState)

                when (simState) {
                    // While callback is null, the ?. calls do nothing, so every broadcast is
                    // dropped.
                    SimState.ABSENT.value -> callback?.onSimCardAbsent()
                    SimState.READY.value -> callback?.onSimCardReady()
                    SimState.LOADED.value -> callback?.onSimCardLoaded()
                }
            }
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun removeCallback() {
        this.callback = null
    }

    fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(ACTION_SIM_STATE_CHANGED)
        return filter
    }
}
