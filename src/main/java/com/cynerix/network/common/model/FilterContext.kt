/*
 * Moshi model holding an mdn as a SecureString and an IntegrationSourceContext, both required.
 */
package com.cynerix.network.common.model

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilterContext(
    val mdn: SecureString,
    val context: IntegrationSourceContext,
)
