package com.cynerix.local

import android.annotation.SuppressLint
import android.telephony.TelephonyManager
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogRepository

class SimNumberDataSourceImplAPI21 constructor(
    private val telephonyManager: TelephonyManager,
    logRepository: LogRepository
) : SimNumberDataSource {

    val log = logRepository.createLogger("SimNumberDataSourceImplAPI21")


    /**
     * Caller must hold the phone-state or phone-number permission, or the platform throws
     * SecurityException.
     */
    @SuppressLint("MissingPermission")
    override fun getAvailablePhoneNumbers(): List<String> {
        // line1Number may be null or empty when the SIM stores no number, so the result has zero
        // or one entry.
        val phoneNumbers = listOf(telephonyManager.line1Number).filter { !it.isNullOrEmpty() }
        log.d { "getAvailablePhoneNumbers: ${phoneNumbers.secure}" }
        return phoneNumbers
    }
}
