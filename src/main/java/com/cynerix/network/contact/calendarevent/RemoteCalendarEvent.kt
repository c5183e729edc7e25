package com.cynerix.network.contact.calendarevent

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

/**
 * Representation of a remote calendar event
 */
@JsonClass(generateAdapter = true)
data class RemoteCalendarEvent (

    /** The attendees of the event */
    @Json(name = "attendees")
    val attendees: List<RemoteAttendee>,

    /** The event description */
    @Json(name = "description")
    val description: SecureString?,

    /** The end date and time of the event */
    @Json(name = "endDateTime")
    val endDateTime: ZonedDateTime,

    /** The link to the event on the calendar provider webpage */
    @Json(name = "htmlLink")
    val htmlLink: String?,

    /** The id of the event */
    @Json(name = "id")
    val id: String,

    /** The email address of the event organizer */
    @Json(name = "organizerEmail")
    val organizerEmail: SecureString,

    /** The start date and time of the event */
    @Json(name = "startDateTime")
    val startDateTime: ZonedDateTime,

    /** The event subject */
    @Json(name = "subject")
    val subject: SecureString?,

    /** The link to the event on the calendar provider app */
    @Json(name = "mobWeblink")
    val mobWebLink: String?
)
