/*
 * Integration providers, each with a stored value and a display name; readableName returns
 * simpleName, and fromValue throws NoSuchElementException when no constant's value matches.
 */
package com.cynerix.domain.common.model

enum class IntegrationSource(
    val value: String,
    val simpleName: String,
) {

    G_SUITE("G_SUITE", "Google Workspace"),
    OFFICE_365("OFFICE_365", "Microsoft 365"),
    SUGAR_CRM("SUGAR_CRM", "Sugar CRM"),
    SALESFORCE("SALESFORCE", "Salesforce"),
    MICROSOFT_DYNAMICS("MICROSOFT_DYNAMICS", "MS Dynamics 365");

    val readableName: String get() {
        return simpleName
    }

    companion object {
        fun fromValue(value: String): IntegrationSource = values().first { it.value == value }
    }
}
