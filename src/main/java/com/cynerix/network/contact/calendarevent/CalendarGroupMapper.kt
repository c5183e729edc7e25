/*
 * Splits a RemoteEvents response into domain groups, reusing CalendarEventMapper for each event.
 * The result always holds two entries, Upcoming first and Past second, even when either list is
 * empty.
 */
package com.cynerix.network.contact.calendarevent

import com.cynerix.common.Mapper
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.calendar.CalendarEvent

class CalendarGroupMapper(
  private val calendarEventMapper: CalendarEventMapper
) : Mapper<RemoteEvents, List<ContextualInfoGroup<CalendarEvent>>> {
  override fun mapFrom(input: RemoteEvents): List<ContextualInfoGroup<CalendarEvent>> =
    mutableListOf<ContextualInfoGroup<CalendarEvent>>().apply {
      add(
        ContextualInfoGroup.Upcoming(
          input.upcoming.map { calendarEventMapper.mapFrom(it) }
        )
      )
      add(
        ContextualInfoGroup.Past(
          input.past.map { calendarEventMapper.mapFrom(it) }
        )
      )
    }
}
