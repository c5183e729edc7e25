/*
 * Data class for a remote integration's active and used flags, identifier and optional instance
 * id.
 */
package com.cynerix.network.integrations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteIntegration(
    val active: Boolean,
    val used: Boolean,
    val id: String,
    val ceInstanceId: Long?,
)
