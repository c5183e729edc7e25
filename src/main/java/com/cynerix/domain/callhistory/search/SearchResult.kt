package com.cynerix.domain.callhistory.search

import com.cynerix.domain.contact.contact.Contact

/**
 * Holds every item in the buffer, not just the latest page.
 */
data class SearchResult(
    val items: List<Contact>,
    val query: String,
    /** false when the result only adds another page to the previous results */
    val newQuery: Boolean
)
