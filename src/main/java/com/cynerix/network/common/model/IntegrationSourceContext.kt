/*
 * Holds one optional field set per integration source, keyed in JSON by upper-case source names; a
 * source missing from the payload stays null.
 */
package com.cynerix.network.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IntegrationSourceContext(
    @Json(name = "G_SUITE") val gsuite: FieldsContext? = null,
    @Json(name = "OFFICE_365") val office365: FieldsContext? = null,
    @Json(name = "SALESFORCE") val salesforce: FieldsContext? = null,
    @Json(name = "SUGAR_CRM") val sugarCrm: FieldsContext? = null,
    @Json(name = "MICROSOFT_DYNAMICS") val microsoftDynamics: FieldsContext? = null
)
