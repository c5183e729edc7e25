/*
 * Carries one device's id, display name and current-device flag for the list.
 */
package com.cynerix.presentation.devices

data class DeviceItem(
    val id: String,
    val name: String,
    val current: Boolean
)
