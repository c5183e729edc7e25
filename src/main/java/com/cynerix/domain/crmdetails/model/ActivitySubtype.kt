/*
 * Activity subtypes tied to exact strings; fromValue matches case-sensitively, so "Call" gives
 * CALL while "call" or null gives null.
 */
package com.cynerix.domain.crmdetails.model

enum class ActivitySubtype(private val value: String) {
    CALL("Call"),
    EVENT("Event"),
    TASK("Task"),
    APPOINTMENT("Appointment");

    fun getValue(): String = value

    companion object {

        fun fromValue(value: String?) = values().firstOrNull { it.getValue() == value }
    }
}
