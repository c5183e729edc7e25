/*
 * Shows Material date and time pickers one after the other and reports the chosen moment as epoch
 * millis through DateTimeCallback. Confirming the date picker copies the day into a local Calendar
 * and opens a time picker. Confirming that sets hour and minute, zeroes seconds and milliseconds,
 * then reports. Dismissing the time picker without confirming reopens the same date picker, while
 * showDatePicker stops after the date step.
 */
package com.cynerix.presentation.common

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar
import java.util.TimeZone

object DateTimePickerFactory {

    fun showDateTimePicker(
        fragmentManager: FragmentManager,
        tag: String? = null,
        dateTimeCallback: DateTimeCallback,
    ) {
        // Shared by every pass through the chain, so reopening the date picker overwrites the
        // earlier pick in place.
        val dateTime = Calendar.getInstance()
        val datePicker = createDatePicker()
        datePicker.addOnPositiveButtonClickListener { date ->
            updateCalendarDate(dateTime, date)

            val timePicker = createTimePicker()

            // This flag gets set if the user clicks the positive (confirm) button.
            // If the flag is not set (dismiss due to back press, touch anywhere outside, negative button press),
            // show the date picker again.
            var onPositivePressed = false
            timePicker.addOnPositiveButtonClickListener {
                onPositivePressed = true
                dateTime.set(Calendar.HOUR_OF_DAY, timePicker.hour)
                dateTime.set(Calendar.MINUTE, timePicker.minute)
                dateTime.set(Calendar.SECOND, 0)
                dateTime.set(Calendar.MILLISECOND, 0)
                dateTimeCallback.onDateTimeSet(dateTime.timeInMillis)
            }
            // Runs on every dismiss, also right after a confirm, so onDateTimeDismissed follows
            // onDateTimeSet.
            timePicker.addOnDismissListener {
                dateTimeCallback.onDateTimeDismissed()
                if (!onPositivePressed) {
                    datePicker.show(fragmentManager, tag)
                }
            }
            timePicker.show(fragmentManager, tag)
        }
        datePicker.addOnDismissListener {
            dateTimeCallback.onDateTimeDismissed()
        }
        datePicker.show(fragmentManager, tag)
    }

    fun showDatePicker(
        fragmentManager: FragmentManager,
        tag: String? = null,
        dateTimeCallback: DateTimeCallback
    ) {
        val datePicker = createDatePicker()
        datePicker.addOnPositiveButtonClickListener { date ->
            val dateTime = Calendar.getInstance()
            updateCalendarDate(dateTime, date)
            dateTimeCallback.onDateTimeSet(dateTime.timeInMillis)
        }
        datePicker.addOnDismissListener {
            dateTimeCallback.onDateTimeDismissed()
        }
        datePicker.show(fragmentManager, tag)
    }

    // Updates only the date, not the time
    @VisibleForTesting
    internal fun updateCalendarDate(localDate: Calendar, selectionMillis: Long) {
        // The picker's selection is midnight UTC, so reading it in UTC keeps the chosen day. In a
        // zone five hours behind UTC, that instant would read locally as 19:00 of the previous
        // day.
        val selectedUtcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        selectedUtcDate.timeInMillis = selectionMillis
        localDate.set(Calendar.YEAR, selectedUtcDate.get(Calendar.YEAR))
        localDate.set(Calendar.DAY_OF_YEAR, selectedUtcDate.get(Calendar.DAY_OF_YEAR))
    }

    private fun createDatePicker(): MaterialDatePicker<Long> =
        MaterialDatePicker.Builder.datePicker()
            .build()

    @VisibleForTesting
    internal fun createTimePicker(): MaterialTimePicker =
        MaterialTimePicker.Builder()
            .build()
}
