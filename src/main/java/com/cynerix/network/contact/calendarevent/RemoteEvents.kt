package com.cynerix.network.contact.calendarevent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A wrapper holding the upcoming and past remote calendar events
 */
@JsonClass(generateAdapter = true)
data class RemoteEvents (

    @Json(name = "upComing")
    val upcoming: List<RemoteCalendarEvent>,

    @Json(name = "past")
    val past: List<RemoteCalendarEvent>
)
