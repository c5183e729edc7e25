/*
 * Converts domain calendar events to and from the Room row type, with the contact id passed as the
 * extra parameter. Writing unwraps the wrapped text fields to plain strings, attaches the contact
 * id and stamps updatedDate with the current time. Reading wraps those strings again through the
 * secure extension.
 */
package com.cynerix.local.calendar

import com.cynerix.common.MapperWithParam
import com.cynerix.common.secure.secure
import com.cynerix.domain.contact.calendar.CalendarEvent
import java.time.ZonedDateTime

internal class LocalCalendarEventMapper : MapperWithParam<LocalCalendarEvent, CalendarEvent, String> {
    /**
     * input.updatedDate is not read here. Every save restamps the row with now, so the DAO's
     * keepCount trim favours the most recently written batches.
     */
    override fun mapTo(input: CalendarEvent, param: String): LocalCalendarEvent {
        return LocalCalendarEvent(
            id = input.id,
            attendees = input.attendees.map { it.value },
            description = input.description?.value,
            endDateTime = input.endDateTime,
            organizerEmail = input.organizerEmail.value,
            htmlLink = input.htmlLink,
            startDateTime = input.startDateTime,
            subject = input.subject?.value,
            contactId = param,
            updatedDate = ZonedDateTime.now(),
            mobWebLink = input.mobWebLink,
        )
    }

    /**
     * param is unused here, and the row's contactId is not carried into the domain object.
     */
    override fun mapFrom(input: LocalCalendarEvent, param: String): CalendarEvent {
        return CalendarEvent(
            id = input.id,
            attendees = input.attendees.map { it.secure },
            description = input.description?.secure,
            endDateTime = input.endDateTime,
            htmlLink = input.htmlLink,
            organizerEmail = input.organizerEmail.secure,
            startDateTime = input.startDateTime,
            subject = input.subject?.secure,
            mobWebLink = input.mobWebLink,
            updatedDate = input.updatedDate
        )
    }
}
