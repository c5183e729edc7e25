/*
 * Pairs a contact with the current search query and its expanded state.
 */
package com.cynerix.presentation.callhistory.search

import com.cynerix.domain.contact.contact.Contact

data class SearchContactModel(
    val contact: Contact,
    val query: String,
    var isExpanded: Boolean = false
)
