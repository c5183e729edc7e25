/*
 * Provides the date and time patterns used for display text and for server date strings. Each call
 * builds a new immutable formatter, and the month and weekday names follow the default locale.
 */
package com.cynerix.presentation.common.formatter

import java.time.format.DateTimeFormatter

object DateTimeFormatterFactory {
    fun createListDateFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("MMM dd")

    fun createTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("h:mm a")

    fun createFullDateTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("E, MMM d, h:mm a")

    /**
     * Parses or prints millisecond precision and an offset written with a colon, or Z for UTC, so
     * it needs an offset-aware temporal such as ZonedDateTime.
     */
    fun createServerDateTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

    fun createCrmDetailsDateTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("MMM dd, yyyy, h:mm a")

    fun createFullDateFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("MMM dd, yyyy")

    fun createAddActivityDateFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("MM/dd/yy")

    /**
     * The two spaces between date and time are part of the pattern and must match exactly when
     * parsing.
     */
    fun createAddActivityDateTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("MM/dd/yy  h:mm a")

    fun createCrmActivityDateTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
}
