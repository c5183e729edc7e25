/*
 * Implements CalendarLocalSource on top of the Room DAO. It converts between domain CalendarEvent
 * and LocalCalendarEvent through the mapper, which attaches contactId on write.
 */
package com.cynerix.local.calendar

import com.cynerix.data.calendar.CalendarLocalSource
import com.cynerix.domain.contact.calendar.CalendarEvent
import java.time.ZoneOffset
import java.time.ZonedDateTime

internal class CalendarLocalSourceImpl(
    private val dao: CalendarEventsDao,
    private val mapper: LocalCalendarEventMapper
) : CalendarLocalSource {
    override suspend fun get(contactId: String): List<CalendarEvent> {
        return dao.getAll(contactId).map { mapper.mapFrom(it, contactId) }
    }

    override suspend fun replaceAll(events: List<CalendarEvent>, contactId: String, keepCount: Int) {
        dao.replaceAll(events.map { mapper.mapTo(it, contactId) }, contactId, keepCount)
    }

    override suspend fun deleteBefore(time: ZonedDateTime) {
        // The UTC conversion keeps the same instant, so any input zone yields the same epoch
        // milliseconds for the DAO's startDateTime comparison.
        dao.deleteBefore(time.withZoneSameInstant(ZoneOffset.UTC).toInstant().toEpochMilli())
    }

    override suspend fun clear() {
        dao.clear()
    }
}
