/*
 * An attachment entry whose Kotlin names differ from its JSON keys: id is attachmentID, name is
 * attachmentName and type is attachmentType. Only id and size are required.
 */
package com.cynerix.network.contact.email

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteEmailAttachment(
    @param:Json(name = "attachmentID")
    val id: String,
    @param:Json(name = "attachmentName")
    val name: String?,
    @param:Json(name = "attachmentType")
    val type: String?,
    @param:Json(name = "size")
    val size: Long,
    @param:Json(name = "isInline")
    val isInline: Boolean?,
    @param:Json(name = "cid")
    val cid: String?
)
