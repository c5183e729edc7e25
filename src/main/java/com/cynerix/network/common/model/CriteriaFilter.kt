/*
 * Moshi request filter whose ids travel under the JSON key contactsId; the other three lists are
 * optional and default to null.
 */
package com.cynerix.network.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CriteriaFilter(
    @Json(name = "contactsId")
    val ids: List<String>,
    val phoneNumbers: List<String>? = null,
    val emails: List<String>? = null,
    val accountsId: List<String>? = null,
)
