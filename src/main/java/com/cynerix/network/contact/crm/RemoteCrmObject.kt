/*
 * The JSON shape of a CRM record that Moshi decodes. It mixes plain strings with ZonedDateTime and
 * SecureString fields. Moshi has no built-in adapter for these two types, so the Moshi instance
 * that decodes this class needs adapters for them.
 */
package com.cynerix.network.contact.crm

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
data class RemoteCrmObject(
    @Json(name = "createdDate")
    val createdDate: String,

    @Json(name = "crmType")
    val crmType: String,

    @Json(name = "id")
    val id: String,

    @Json(name = "lastModifiedDate")
    val lastModifiedDate: ZonedDateTime,

    @Json(name = "name")
    val name: SecureString?,

    @Json(name = "source")
    val source: String,

    @Json(name = "status")
    val status: String?,

    @Json(name = "subject")
    val subject: SecureString?
)
