/*
 * Turns a past moment into a localized relative phrase such as a number of hours ago, using plural
 * string resources. It compares the moment with the current time, one unit at a time from years
 * down to seconds, and falls back to a just-now string when no unit gives a positive count.
 */
package com.cynerix.presentation.common.formatter

import android.content.Context
import com.cynerix.R
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

class TimeAgoFormatter(
    val context: Context
) {

    /**
     * mapOf keeps insertion order, so the loop tries larger units first; reordering the entries
     * would change which unit wins.
     */
    private val dateTimeUnitsMap = mapOf<ChronoUnit, Int>(
        ChronoUnit.YEARS to R.plurals.time_ago_year,
        ChronoUnit.MONTHS to R.plurals.time_ago_month,
        ChronoUnit.DAYS to R.plurals.time_ago_day,
        ChronoUnit.HOURS to R.plurals.time_ago_hour,
        ChronoUnit.MINUTES to R.plurals.time_ago_minute,
        ChronoUnit.SECONDS to R.plurals.time_ago_second
    )

    fun getTimeAgo(from: ZonedDateTime): String {
        val buffer = StringBuffer()
        val time = ZonedDateTime.now()
        // Only the largest unit with a positive amount is used
        for ((chronoUnit, id) in dateTimeUnitsMap) {
            // until counts only whole units, so 90 minutes ago gives 0 days, then 1 hour. A moment
            // in the future gives negative counts and falls through to the just-now text.
            val amountTime = from.until(time, chronoUnit)
            if (amountTime > 0) {
                val timeUnitString =
                    context.resources.getQuantityString(id, amountTime.toInt(), amountTime)
                buffer.append(context.getString(R.string.time_ago, timeUnitString))
                break
            }
        }
        return if (buffer.isEmpty()) {
            context.getString(R.string.time_ago_just_now)
        } else {
            buffer.toString()
        }
    }
}
