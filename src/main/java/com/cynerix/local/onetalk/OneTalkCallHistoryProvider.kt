/*
 * Reads up to 100 call records from an external content provider and turns each row into a Call
 * with its call type, the secured raw and comparable phone numbers, and a timestamp moved from UTC
 * epoch millis into the device's zone. A blank or null number is replaced by a localized anonymous
 * label. Any failure yields an empty list, and the cursor is closed on every path.
 */
package com.cynerix.local.onetalk

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.cynerix.R
import com.cynerix.common.oneTalkBaseProviderAuthority
import com.cynerix.common.secure.secure
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.callhistory.CallType
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

class OneTalkCallHistoryProvider(
    private val context: Context,
    private val phoneNumberFormatter: PhoneNumberFormatter
) {

    fun getHistory(): List<Call> {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                Uri.parse(PROVIDER_URI)
                    .buildUpon()
                    .appendQueryParameter("LIMIT", 100.toString())
                    .build(),
                null,
                null,
                null,
                null
            )

            // checkNotNull throws IllegalStateException on a null cursor, and the catch below
            // turns that into an empty list; moveToFirst returning false means no rows.
            return if (checkNotNull(cursor).moveToFirst()) {
                // A missing column gives index -1, so the getter then throws and the whole list is
                // dropped by the catch, not just that row.
                val indexCallType = cursor.getColumnIndex(COLUMN_CALL_TYPE)
                val indexMdn = cursor.getColumnIndex(COLUMN_MDN)
                val indexTimestamp = cursor.getColumnIndex(COLUMN_TIMESTAMP)
                val resultList = mutableListOf<Call>()

                do {
                    val callTypeName = cursor.getString(indexCallType)
                    // The comparable number below is computed from the placeholder too when the
                    // stored number is blank.
                    val mdn = cursor.getString(indexMdn).takeIf { !it.isNullOrBlank() }
                        ?: context.resources.getString(R.string.call_history_anonymous_mdn)
                    val timestamp = cursor.getLong(indexTimestamp)

                    resultList.add(
                        Call(
                            CallType.fromName(callTypeName),
                            mdn.secure,
                            phoneNumberFormatter.getComparablePhoneNumber(mdn).secure,
                            ZonedDateTime.ofInstant(
                                Instant.ofEpochMilli(timestamp),
                                ZoneOffset.UTC
                            ).withZoneSameInstant(ZoneId.systemDefault())
                        )
                    )
                } while (cursor.moveToNext())

                resultList
            } else {
                emptyList()
            }

        } catch (throwable: Throwable) {
            // Any Throwable, even after some rows were added, discards the partial list and
            // returns empty.
            return emptyList()
        } finally {
            cursor?.close()
        }
    }

    companion object {
        private const val COLUMN_MDN = "mdn"
        private const val COLUMN_TIMESTAMP = "timestamp"
        private const val COLUMN_CALL_TYPE = "type"

        private val PROVIDER_URI =
            "content://${oneTalkBaseProviderAuthority()}.callHistoryProvider"
    }
}
