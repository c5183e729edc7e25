/*
 * Contract for storing the last contacts sync time and the last error time, both nullable, plus
 * clear().
 */
package com.cynerix.domain.sync

import java.time.ZonedDateTime

interface SyncSource {

    fun saveContactsSyncDate(date: ZonedDateTime?)

    fun getContactsSyncDate(): ZonedDateTime?

    fun saveLastErrorTime(date: ZonedDateTime?)

    fun getLastErrorTime(): ZonedDateTime?

    fun clear()
}
