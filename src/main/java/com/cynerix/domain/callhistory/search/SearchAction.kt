/*
 * Defines the three requests the contact search can emit, each carrying the secured query text.
 */
package com.cynerix.domain.callhistory.search

import com.cynerix.common.secure.SecureString

sealed class SearchAction(val query: SecureString) {
    class NewQuery(query: SecureString) : SearchAction(query)

    class NextPage(query: SecureString, val pageForward: Boolean) : SearchAction(query)

    class Refresh(query: SecureString) : SearchAction(query)
}
