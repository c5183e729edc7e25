/*
 * Converts one network calendar event into the domain CalendarEvent, copying the fields one to
 * one. Attendees shrink to their email values only, so names, response status and self flags are
 * dropped.
 */
package com.cynerix.network.contact.calendarevent

import com.cynerix.common.Mapper
import com.cynerix.common.secure.secure
import com.cynerix.domain.contact.calendar.CalendarEvent

class CalendarEventMapper : Mapper<RemoteCalendarEvent, CalendarEvent> {
  override fun mapFrom(input: RemoteCalendarEvent) = CalendarEvent(
    id = input.id,
    attendees = input.attendees.map { it.email }.secure,
    description = input.description,
    endDateTime = input.endDateTime,
    htmlLink = input.htmlLink,
    organizerEmail = input.organizerEmail,
    startDateTime = input.startDateTime,
    subject = input.subject,
    mobWebLink = input.mobWebLink
  )
}
