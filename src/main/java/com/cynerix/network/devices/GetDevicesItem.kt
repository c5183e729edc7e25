/*
 * Moshi model for one device entry, mapping the hyphenated JSON keys device-id and device-name.
 */
package com.cynerix.network.devices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetDevicesItem(
    @Json(name = "device-id") val id: String,
    @Json(name = "device-name") val name: String
)
