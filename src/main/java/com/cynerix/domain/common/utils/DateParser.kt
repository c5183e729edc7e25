/*
 * Turns ISO-like date or date-time text into a ZonedDateTime in the system default zone. parse
 * checks the text against anchored regexes, then passes each match to a strict formatter, so an
 * impossible date such as 2023-2-30 throws. Text that matches neither regex goes to
 * ZonedDateTime's own ISO parser.
 */
package com.cynerix.domain.common.utils

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.util.regex.Pattern

object DateParser {

    private const val fullYear = "\\d{4}"
    private const val monthDigits = "(0?[1-9]|1[012])"
    private const val dayOfMonth = "(0?[1-9]|[12][0-9]|3[01])"
    private const val hours = "(0?[01][0-9]|[2][0-3])"
    private const val minutesSeconds = "(0?[0-5][0-9])"

    private val DATE_ONLY: Pattern = Pattern.compile(
        "^$fullYear-$monthDigits-$dayOfMonth\$"
    )

    /**
     * STRICT resolution with uuuu rejects days past the month's end, while single M and d read one
     * or two digits, matching the regex's optional leading zero.
     */
    private val DATE_ONLY_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-M-d")
        .withResolverStyle(ResolverStyle.STRICT)

    private val DATE_TIME_WITHOUT_Z: Pattern = Pattern.compile(
        "^$fullYear-$monthDigits-${dayOfMonth}T$hours:$minutesSeconds:$minutesSeconds\$"
    )

    private val DATE_TIME_WITHOUT_Z_FORMAT: DateTimeFormatter =
        DateTimeFormatter.ofPattern("uuuu-M-d'T'H:m:s").withResolverStyle(ResolverStyle.STRICT)

    private val DATE_TIME_WITH_Z: Pattern = Pattern.compile(
        "^$fullYear-$monthDigits-${dayOfMonth}T$hours:$minutesSeconds:${minutesSeconds}Z\$"
    )

    private val DATE_TIME_WITH_TIMEZONE: Pattern = Pattern.compile(
        "^$fullYear-$monthDigits-${dayOfMonth}T$hours:$minutesSeconds:${minutesSeconds}" +
            "[+]$hours:$minutesSeconds\$"
    )

    fun parse(textDate: String): ZonedDateTime {
        return when {
            // Example: 2024-3-5 gives midnight on 5 March in the system zone.
            DATE_ONLY.matcher(textDate).matches() -> { // Date only
                LocalDate.parse(textDate, DATE_ONLY_FORMAT)
                    .atStartOfDay(ZoneId.systemDefault())
            }

            DATE_TIME_WITHOUT_Z.matcher(textDate).matches() -> { // Date time without specified Z - UTC or Local
                LocalDateTime.parse(textDate, DATE_TIME_WITHOUT_Z_FORMAT)
                    .atZone(ZoneId.systemDefault())
            }

            else -> { // PENDING: Not covered different cases
                // Text such as 2024-03-05T09:30:00Z is read in its own zone, then moved to the
                // same instant in the system zone; unparsable text throws DateTimeParseException.
                ZonedDateTime.parse(textDate)
                    .withZoneSameInstant(ZoneId.systemDefault())
            }
        }
    }

}
