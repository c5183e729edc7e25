/*
 * Room converters store a ZonedDateTime as UTC epoch milliseconds and restore it in the system
 * default zone, so the instant is kept but the original zone is not.
 */
package com.cynerix.local.common

import androidx.room.TypeConverter
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

class ZonedDateTimeConverter {
    @TypeConverter
    fun fromZonedDateTime(time: ZonedDateTime?): Long? = time?.withZoneSameInstant(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()

    @TypeConverter
    fun toZonedDateTime(timestamp: Long?): ZonedDateTime? = timestamp?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC).withZoneSameInstant(ZoneId.systemDefault()) }
}
