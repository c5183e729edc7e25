/*
 * Receives a chosen date-time in milliseconds, or notice of dismissal.
 */
package com.cynerix.presentation.common

interface DateTimeCallback {
    fun onDateTimeSet(dateTimeInMillis: Long)
    fun onDateTimeDismissed()
}
