package com.cynerix.domain.devices

/**
 * A device signed in to the user's account, as listed by the backend.
 */
data class Device(
    val id: String,
    val name: String
)
