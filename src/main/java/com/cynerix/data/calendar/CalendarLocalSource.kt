package com.cynerix.data.calendar

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.contact.calendar.CalendarEvent
import java.time.ZonedDateTime

interface CalendarLocalSource : LocalSource {

    /**
     * Retrieves a list of calendar events associated with a specific contact ID.
     *
     * @param contactId The unique identifier of the contact whose calendar events are requested.
     * @return A list of [CalendarEvent] objects representing the calendar events for the specified contact.
     */
    suspend fun get(contactId: String): List<CalendarEvent>

    /**
     * Replaces existing calendar events with a new list of events, ensuring that no more than a specified
     * number of events are retained per contact.
     *
     * @param events The new list of [CalendarEvent] objects to replace the current events.
     * @param contactId The unique identifier of the contact whose events are being replaced.
     * @param keepCount The maximum number of events to retain per contact.
     */
    suspend fun replaceAll(events: List<CalendarEvent>, contactId: String, keepCount: Int)

    /**
     * Deletes all calendar events that occurred before the specified date and time.
     *
     * @param before The date and time before which all the calendar events should be removed.
     */
    suspend fun deleteBefore(before: ZonedDateTime)

    /**
     * Clears all stored calendar events.
     */
    suspend fun clear()
}
