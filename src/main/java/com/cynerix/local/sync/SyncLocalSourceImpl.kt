/*
 * Persists the last contacts sync time and the last error time as strings in SimpleDataSource.
 * Saving converts the time to UTC and stores ZonedDateTime text. Reading parses that text and
 * shifts it to the device's default zone, so the instant is kept while the zone follows the
 * device. A null time is stored as an empty string, which reads back as null, and clear removes
 * both keys.
 */
package com.cynerix.local.sync

import com.cynerix.domain.sync.SyncSource
import com.cynerix.local.datasource.SimpleDataSource
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

class SyncLocalSourceImpl(
    private val dataSource: SimpleDataSource
) : SyncSource {

    override fun getContactsSyncDate(): ZonedDateTime? {
        return stringToDate(dataSource.getString(Keys.LAST_CONTACTS_SYNC_DATE))
    }

    override fun saveContactsSyncDate(time: ZonedDateTime?) {
        dataSource.putString(Keys.LAST_CONTACTS_SYNC_DATE, dateToString(time))
    }

    override fun saveLastErrorTime(time: ZonedDateTime?) {
        dataSource.putString(Keys.LAST_ERROR_TIME, dateToString(time))
    }

    override fun getLastErrorTime(): ZonedDateTime? {
        return stringToDate(dataSource.getString(Keys.LAST_ERROR_TIME))
    }

    override fun clear() {
        dataSource.removeKeys(
            Keys.LAST_CONTACTS_SYNC_DATE,
            Keys.LAST_ERROR_TIME
        )
    }

    private object Keys {

        const val LAST_ERROR_TIME = "last_contacts_error_time"
        const val LAST_CONTACTS_SYNC_DATE = "last_contacts_sync_date"
    }

    private fun dateToString(time: ZonedDateTime?): String {
        // Example: 10:00 at +02:00 is stored as 08:00Z, and a null time becomes an empty string
        // through orEmpty.
        val utcTime = time?.withZoneSameInstant(ZoneOffset.UTC)
        return utcTime?.toString().orEmpty()
    }

    private fun stringToDate(s: String?): ZonedDateTime? {
        return if (s.isNullOrEmpty()) {
            null
        } else {
            // Non-empty text that is not a valid ZonedDateTime makes parse throw
            // DateTimeParseException.
            ZonedDateTime.parse(s).withZoneSameInstant(ZoneId.systemDefault())
        }
    }
}
