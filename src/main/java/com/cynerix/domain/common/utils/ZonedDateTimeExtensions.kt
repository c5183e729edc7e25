/*
 * Checks whether the value's date, taken in its own zone, equals today's date in the system
 * default zone.
 */
package com.cynerix.domain.common.utils

import java.time.LocalDate
import java.time.ZonedDateTime

fun ZonedDateTime.isToday(): Boolean {
    val received = this
    val nowDate = LocalDate.now()

    return received.toLocalDate().isEqual(nowDate)
}
