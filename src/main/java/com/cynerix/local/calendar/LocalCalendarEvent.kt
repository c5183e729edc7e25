/*
 * Room entity for one cached calendar event row. With id as the sole primary key, one id maps to
 * one row whatever its contactId. The listed type converters turn the attendee list and
 * ZonedDateTime fields into column values. contactId scopes reads and per-contact deletes, and
 * updatedDate decides which rows survive the DAO's keepCount trim.
 */
package com.cynerix.local.calendar

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.cynerix.local.common.ListOfStringsConverter
import com.cynerix.local.common.ZonedDateTimeConverter
import java.time.ZonedDateTime

@Entity(
    tableName = LocalCalendarEvent.TABLE_NAME,
    primaryKeys = ["id"]
)
@TypeConverters(
    ListOfStringsConverter::class,
    ZonedDateTimeConverter::class
)
data class LocalCalendarEvent(
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "attendees")
    val attendees: List<String>,
    @ColumnInfo(name = "description")
    val description: String?,
    @ColumnInfo(name = "endDateTime")
    val endDateTime: ZonedDateTime,
    @ColumnInfo(name = "htmlLink")
    val htmlLink: String?,
    @ColumnInfo(name = "organizerEmail")
    val organizerEmail: String,
    @ColumnInfo(name = "startDateTime")
    val startDateTime: ZonedDateTime,
    @ColumnInfo(name = "subject")
    val subject: String?,
    @ColumnInfo(name = "contactId")
    val contactId: String,
    @ColumnInfo(name = "updatedDate")
    val updatedDate: ZonedDateTime,
    @ColumnInfo(name = "mobWebLink")
    val mobWebLink: String?,
) {
    companion object {
        /**
         * A compile-time constant, so the entity annotation and the DAO query strings can
         * interpolate it.
         */
        const val TABLE_NAME = "calendar_events"
    }
}
