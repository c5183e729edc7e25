/*
 * Holds contact search results together with a flag saying whether they answer a new query.
 */
package com.cynerix.presentation.callhistory

import com.cynerix.presentation.callhistory.search.SearchContactModel

data class UISearchResult(
  val contacts: List<SearchContactModel>,
  val newQuery: Boolean,
)
