/*
 * Returns the phone numbers the SIM data source reports, with null entries removed.
 */
package com.cynerix.local.common

import com.cynerix.local.SimNumberDataSource

internal class PhoneNumberProvider(private val simNumberDataSource: SimNumberDataSource) {

    fun getPhoneNumbers(): List<String> = simNumberDataSource.getAvailablePhoneNumbers()
        .filterNotNull()
}
