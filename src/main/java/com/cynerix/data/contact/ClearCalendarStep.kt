package com.cynerix.data.contact

import com.cynerix.data.calendar.CalendarLocalSource

internal class ClearCalendarStep(private val repository: ContactRepositoryImpl) {
    /**
     * Clears the local calendar store.
     *
     * See [CalendarLocalSource.clear].
     */
    suspend operator fun invoke() {
        // Any exception from clear reaches the caller, since nothing here catches it.
        repository.calendarLocalSource.clear()
    }
}
