/*
 * Pages contact search results into a buffer holding two pages. The public search, loadMore,
 * loadBack and refresh calls only emit a SearchAction into a shared flow. observeResults resets
 * state for new queries and refreshes, then runs the private search for each action. That search
 * fetches PAGE_SIZE contacts at an offset chosen from the action, updates the buffer, offsets and
 * flags, and returns the buffer's items. Results and lastQuery updates happen only while
 * observeResults is collected.
 */
package com.cynerix.domain.callhistory.search

import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.model.Buffer
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.Contact
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Use a buffer for storing items for search results.
 */
class SearchContactsUseCase(
    private val contactRepository: ContactRepository,
    logRepository: LogRepository
) {
    // last search query
    private var lastQuery: SecureString? = null

    //window offset to search in
    private var offsetForward = 0
    /**
     * offsetBack grows by a page whenever a forward page arrives without room in the buffer, and
     * backward loads fetch the page just before it.
     */
    private var offsetBack = 0

    // search for additional results in specified direction
    private var canLoadForward = true
    private var canLoadBack = false

    private var isLoading = false

    private val log = logRepository.createLogger("SearchContactsUseCase")

    /**
     * replay = 1 hands the latest action to each new collector, and the extra slot with
     * DROP_OLDEST keeps emit from suspending by discarding an older pending action.
     */
    private val searchFlow = MutableSharedFlow<SearchAction>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun observeResults(): Flow<SearchResult> =
        searchFlow.onEach { action ->
            when (action) {
                is SearchAction.NewQuery, is SearchAction.Refresh -> {
                    // The reset must come before storing the query, because clear also sets
                    // lastQuery to null.
                    clear()
                    lastQuery = action.query
                }
                else -> {
                }
            }
        }.map { search(it) }

    private val searchResultsBuffer = Buffer<Contact>(BUFFER_CAPACITY)

    /**
     * Search with the given query
     * Use the same search query for several times will result nonloading results
     *
     * @param query query
     */
    suspend fun search(query: String) {
        // lastQuery is only set once the collector handles the action, so identical text emitted
        // twice before that is not filtered.
        if (lastQuery?.value != query) {
            val securedQuery = query.secure
            log.d("searching for: $securedQuery")
            searchFlow.emit(SearchAction.NewQuery(securedQuery))
        } else {
            log.d("can't search: last query == requested query")
        }
    }

    /**
     * Load more results
     * Use this method when you reached last item in your list
     */
    suspend fun loadMore() {
        // isLoading is true only while the collector's search runs, which blocks a second page
        // request meanwhile; without a lastQuery nothing is emitted.
        if (canLoadForward && !isLoading) {
            log.d("can load forward: last query = $lastQuery")
            return lastQuery?.let { searchFlow.emit(SearchAction.NextPage(it, true)) } ?: Unit
        }
    }

    suspend fun loadBack() {
        if (canLoadBack && !isLoading) {
            log.d("can load back: last query = $lastQuery")
            return lastQuery?.let { searchFlow.emit(SearchAction.NextPage(it, false)) } ?: Unit
        }
    }

    suspend fun refresh() {
        log.d("refresh: last query = $lastQuery")
        lastQuery?.let { searchFlow.emit(SearchAction.Refresh(it)) }
    }

    fun clear() {
        this.isLoading = false
        this.canLoadForward = true
        this.canLoadBack = false
        this.lastQuery = null
        this.offsetForward = 0
        this.offsetBack = 0
        searchResultsBuffer.clear()
    }

    private fun getSearchOffset(action: SearchAction): Int {
        return when {
            // Backward paging asks for the page before offsetBack, e.g. offsetBack 40 gives offset
            // 0.
            action is SearchAction.NextPage && !action.pageForward -> offsetBack - PAGE_SIZE
            action is SearchAction.Refresh -> {
                // onEach has already cleared offsetBack to 0, so a refresh reloads the first page.
                offsetBack
            }
            else -> offsetForward // start of the strip
        }
    }

    private fun updateBufferAndOffsets(action: SearchAction, contacts: List<Contact>) {
        when {
            action is SearchAction.NewQuery -> {
                searchResultsBuffer.addToEnd(contacts)
                offsetForward += contacts.size
                // A full page of 40 keeps forward paging open; a shorter page ends it, though
                // exactly 40 remaining results cost one extra empty load.
                canLoadForward = contacts.size == PAGE_SIZE
            }
            action is SearchAction.NextPage -> {
                if (action.pageForward) {
                    // forward
                    offsetForward += contacts.size
                    // Example: after pages at 0 and 40, a third page makes offsetForward 120; if
                    // the buffer reports no room, offsetBack becomes 40 and backward loading
                    // opens.
                    if (!searchResultsBuffer.hasSpaceFor(contacts)) {
                        offsetBack += contacts.size
                        canLoadBack = true
                    }
                    canLoadForward = contacts.size == PAGE_SIZE
                    searchResultsBuffer.addToEnd(contacts)
                } else {
                    // backward
                    offsetBack -= contacts.size
                    // Both offsets move back one page, e.g. 40 and 120 become 0 and 80, and
                    // backward loading closes at 0.
                    offsetForward -= contacts.size
                    canLoadForward = true
                    canLoadBack = offsetBack > 0
                    searchResultsBuffer.addToStart(contacts)
                }
            }
            action is SearchAction.Refresh -> {
                searchResultsBuffer.clear()
                searchResultsBuffer.addToEnd(contacts)
                offsetForward = offsetBack + contacts.size
                canLoadForward = true
            }
        }
    }

    private suspend fun search(action: SearchAction): SearchResult {
        try {
            // The finally block clears isLoading even if the repository call throws, so later page
            // requests are not blocked.
            isLoading = true
            val query = action.query.value
            // results for current page
            val results = contactRepository.searchContacts(query, PAGE_SIZE, getSearchOffset(action))
            log.d("search results size: ${results.size}")
            updateBufferAndOffsets(action, results)
            isLoading = false
            // newQuery is true for NewQuery and Refresh, so the consumer replaces its list instead
            // of extending it.
            return SearchResult(
                items = searchResultsBuffer.getItems(),
                query = query,
                newQuery = action !is SearchAction.NextPage
            )
        } finally {
            isLoading = false
        }
    }

    companion object {
        private const val PAGE_SIZE = 40

        private const val BUFFER_CAPACITY = 2 * PAGE_SIZE
    }
}
