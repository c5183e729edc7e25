package com.cynerix.network.common.model

import com.squareup.moshi.JsonClass

/**
 * emails is required and non-null. phoneNumbers has no default, so an absent key and a JSON null
 * both give null.
 */
@JsonClass(generateAdapter = true)
data class FieldsContext(
    val emails: List<String>,
    val phoneNumbers: List<String>?,
)
