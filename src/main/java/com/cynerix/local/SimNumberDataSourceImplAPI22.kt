/*
 * Collects the phone numbers of active subscriptions whose SIM slot is in the ready state,
 * dropping null or empty numbers. On API 26 and up, readiness comes from getSimState for the slot.
 * Below that, isReadyBySlot looks up the same method by reflection on the TelephonyManager's
 * runtime class.
 */
package com.cynerix.local

import android.annotation.SuppressLint
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.cynerix.data.logger.LogRepository

class SimNumberDataSourceImplAPI22 constructor(
    private val subscriptionManager: SubscriptionManager,
    private val telephonyManager: TelephonyManager,
    logRepository: LogRepository
) : SimNumberDataSource {

    val log = logRepository.createLogger("SimNumberDataSourceImplAPI22")

    @SuppressLint("MissingPermission")
    override fun getAvailablePhoneNumbers(): List<String> {

        // A null subscription list becomes an empty one, so the method then returns an empty list
        // instead of throwing.
        val subscriptionInfoList = (subscriptionManager.activeSubscriptionInfoList ?: emptyList())
            .filterNotNull()
            .filter { subscriptionInfo ->
                val isReady = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    telephonyManager.getSimState(subscriptionInfo.simSlotIndex) == TelephonyManager.SIM_STATE_READY
                else
                    isReadyBySlot(telephonyManager, subscriptionInfo.simSlotIndex)
                return@filter isReady
            }
        log.d { "getAvailablePhoneNumbers: subscriptionInfoList size = ${subscriptionInfoList.size}" }
        val phoneNumbers = subscriptionInfoList.map { it.number }.filter { !it.isNullOrEmpty() }
        log.d { "getAvailablePhoneNumbers: phoneNumbers size = ${phoneNumbers.size}" }
        return phoneNumbers
    }

    /**
     * Returns false when the reflective call yields null or any state other than SIM_STATE_READY.
     * The result's string form is parsed as an Int, so a non-numeric value throws. That exception
     * is caught, like a missing method, and leaves the default true.
     */
    private fun isReadyBySlot(telephony: TelephonyManager, slotID: Int): Boolean {
        var isReady = true
        try {
            val telephonyClass: Class<*> = Class.forName(telephony.javaClass.name)
            val getSimStateGemini = telephonyClass.getMethod("getSimState", Int::class.java)
            val ob_phone = getSimStateGemini.invoke(telephony, slotID)
            if (ob_phone != null) {
                val simState = ob_phone.toString().toInt()
                if (simState != TelephonyManager.SIM_STATE_READY) {
                    isReady = false
                }
            } else {
                isReady = false
            }
        } catch (e: Exception) {
            log.e(e) { "isReadyBySlot exception, couldn't determine sim state, lets suppose it is ready" }
        }
        return isReady
    }
}
