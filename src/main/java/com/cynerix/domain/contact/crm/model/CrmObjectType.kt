/*
 * Pairs each CRM object kind with its string value; fromValue throws NoSuchElementException for
 * unknown strings.
 */
package com.cynerix.domain.contact.crm.model

enum class CrmObjectType(val value: String) {
    LEAD("leads"),
    CASE("cases"),
    OPPORTUNITY("opportunities");

    companion object {
        fun fromValue(value: String) = values().first {
            it.value == value
        }
    }
}
