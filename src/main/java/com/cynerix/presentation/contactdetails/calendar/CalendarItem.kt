/*
 * Binds one calendar event to a row showing its title, its start date or time, and a start–end
 * time range. Both formatters come from the caller instead of being created per item, and the
 * event id decides which rows the adapter treats as the same between updates.
 */
package com.cynerix.presentation.contactdetails.calendar

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemCalendarEventBinding
import com.cynerix.domain.common.utils.isToday
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.time.format.DateTimeFormatter

class CalendarItem(
    val calendarEvent: CalendarEvent,
    private val dateTimeFormatter: DateTimeFormatter,
    private val timeFormatter: DateTimeFormatter
) : BindableItem<ItemCalendarEventBinding>() {

    override fun bind(viewBinding: ItemCalendarEventBinding, position: Int) {
        with(viewBinding) {
            // Falls back to the no_title string when the subject or its value is null, empty or
            // blank, so "  " shows no_title. Otherwise the raw value is shown unchanged.
            calendarEventTitle.text = calendarEvent.subject?.value.run {
                if (isNullOrBlank()) {
                    root.context.getString(R.string.no_title)
                } else {
                    calendarEvent.subject?.value
                }
            }

            // Start date or time
            calendarEventDate.text = when {
                // Events starting today show only the start time, and all others show the start in
                // the list date format.
                calendarEvent.startDateTime.isToday() -> timeFormatter.format(calendarEvent.startDateTime)
                else -> dateTimeFormatter.format(calendarEvent.startDateTime)
            }

            // Time range
            val timeRange =
                root.context.getString(
                    R.string.contact_details_calendar_time_range,
                    timeFormatter.format(calendarEvent.startDateTime),
                    timeFormatter.format(calendarEvent.endDateTime)
                )
            // Both ends use the time formatter even when the event is not today, so the date
            // appears only in the date field above.
            calendarEventTime.text = timeRange
        }
    }

    override fun initializeViewBinding(view: View): ItemCalendarEventBinding {
        return ItemCalendarEventBinding.bind(view)
    }

    /**
     * During updateAsync diffing, two rows match only if both are CalendarItems with equal event
     * ids, regardless of their formatters or other event fields.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        if (other !is CalendarItem) {
            return false
        }

        return calendarEvent.id == other.calendarEvent.id
    }

    override fun getLayout(): Int = R.layout.item_calendar_event
}
