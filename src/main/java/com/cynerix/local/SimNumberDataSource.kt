/*
 * Contract for listing the device's own phone numbers taken from its SIM cards.
 */
package com.cynerix.local

interface SimNumberDataSource {
    fun getAvailablePhoneNumbers(): List<String>
}
