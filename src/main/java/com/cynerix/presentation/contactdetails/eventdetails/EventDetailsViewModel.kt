/*
 * Holds the event shown on the details screen. init publishes it, and only this class can write
 * the exposed LiveData.
 */
package com.cynerix.presentation.contactdetails.eventdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynerix.domain.contact.calendar.CalendarEvent

class EventDetailsViewModel : ViewModel() {

  private val _event: MutableLiveData<CalendarEvent> = MutableLiveData()
  val event: LiveData<CalendarEvent> = _event

  fun init(event: CalendarEvent) {
    _event.value = event
  }
}
