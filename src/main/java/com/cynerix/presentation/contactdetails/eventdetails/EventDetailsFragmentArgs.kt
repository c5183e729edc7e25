/*
 * Stores a single CalendarEvent argument in a Bundle under the key "event" and rebuilds it from
 * one, so toBundle and fromBundle must keep using the same key. Each direction checks at runtime
 * whether CalendarEvent is Parcelable or Serializable and throws UnsupportedOperationException
 * when it is neither. fromBundle also rejects a missing key or a null value.
 */
package com.cynerix.presentation.contactdetails.eventdetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.cynerix.domain.contact.calendar.CalendarEvent
import java.io.Serializable

data class EventDetailsFragmentArgs(
  val event: CalendarEvent
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(CalendarEvent::class.java)) {
      result.putParcelable("event", this.event as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CalendarEvent::class.java)) {
      result.putSerializable("event", this.event as Serializable)
    } else {
      throw UnsupportedOperationException(CalendarEvent::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EventDetailsFragmentArgs {
      // The class loader is set so that a parcelled CalendarEvent can be resolved when it is read
      // back.
      bundle.classLoader = EventDetailsFragmentArgs::class.java.classLoader
      val __event : CalendarEvent?
      if (bundle.containsKey("event")) {
        if (Parcelable::class.java.isAssignableFrom(CalendarEvent::class.java) ||
            Serializable::class.java.isAssignableFrom(CalendarEvent::class.java)) {
          __event = bundle.get("event") as CalendarEvent?
        } else {
          throw UnsupportedOperationException(CalendarEvent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is treated as an error, because the argument is
        // non-null.
        if (__event == null) {
          throw IllegalArgumentException("Argument \"event\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"event\" is missing and does not have an android:defaultValue")
      }
      return EventDetailsFragmentArgs(__event)
    }
  }
}
