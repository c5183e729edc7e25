/*
 * Moshi model of a backend info response; the JSON key artefactId fills artifactId, and all four
 * string fields are non-null.
 */
package com.cynerix.network.backendinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteBackendInfo(
    @Json(name = "groupId")
    val groupId: String,
    @Json(name = "artefactId")
    val artifactId: String,
    @Json(name = "version")
    val version: String,
    @Json(name = "name")
    val name: String
)
