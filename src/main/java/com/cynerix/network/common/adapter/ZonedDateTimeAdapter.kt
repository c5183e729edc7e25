/*
 * A Moshi adapter for ZonedDateTime: incoming strings are parsed in ISO zoned form and moved to
 * the device zone, and outgoing values use the server formatter.
 */
package com.cynerix.network.common.adapter

import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ZonedDateTimeAdapter {

    private val dateTimeFormatter: DateTimeFormatter =
        DateTimeFormatterFactory.createServerDateTimeFormatter()

    @FromJson
    fun fromJson(json: String): ZonedDateTime {
        // The instant stays the same and only the zone changes: 12:00Z becomes 14:00+02:00 on a
        // device at UTC+2.
        return ZonedDateTime.parse(json).withZoneSameInstant(ZoneId.systemDefault())
    }

    @ToJson
    fun toJson(dateTime: ZonedDateTime): String {
        return dateTimeFormatter.format(dateTime)
    }
}
