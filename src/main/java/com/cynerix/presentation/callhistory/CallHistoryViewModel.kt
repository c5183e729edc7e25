/*
 * Builds the call history screen state by combining logged-in integrations, grouped call history,
 * the debounced search query, contact sync progress and a filter toggle, so the latest value of
 * each decides which screen is shown. A non-empty query switches the screen to search mode and
 * passes the text to the search use case, whose results are mapped into UI models and published
 * only while search mode is active. Contact changes re-run the current search. Separate actions
 * let the UI hide a call, page search results and resolve the contact behind a call's number.
 */
package com.cynerix.presentation.callhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.callhistory.HideCallUseCase
import com.cynerix.domain.callhistory.ObserveCallHistoryUseCase
import com.cynerix.domain.callhistory.UpdateCallUseCase
import com.cynerix.domain.callhistory.search.SearchContactsUseCase
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.FindContactsByMdnUseCase
import com.cynerix.domain.contact.contact.sync.ContactsSyncState
import com.cynerix.domain.contact.contact.sync.ContactsSyncStateProvider
import com.cynerix.domain.integration.usecase.LocalIntegrationsUseCase
import com.cynerix.presentation.callhistory.search.SearchContactModel
import com.cynerix.presentation.common.base.BaseViewModel
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CallHistoryViewModel(
    private val integrationsUseCase: LocalIntegrationsUseCase,
    private val historyUseCase: ObserveCallHistoryUseCase,
    private val hideCallUseCase: HideCallUseCase,
    private val searchContactsUseCase: SearchContactsUseCase,
    private val contactsSyncStateProvider: ContactsSyncStateProvider,
    private val findContactsByMdnUseCase: FindContactsByMdnUseCase,
    private val updateCallUseCase: UpdateCallUseCase,
    contactRepository: ContactRepository,
) : BaseViewModel("CallHistoryViewModel") {

    /**
     * Stays Loading until every source in startObserving has emitted once; the
     * distinctUntilChanged view means an equal state set twice notifies observers only once.
     */
    private val _state = MutableLiveData<CallHistoryState>(CallHistoryState.Loading)
    val state: LiveData<CallHistoryState> = _state.distinctUntilChanged()

    /**
     * An empty string means history mode; any other text switches the combined state to Search.
     */
    val searchQuery = MutableLiveData("")

    /**
     * Typing "a", "ab", "abc" within 150 ms of each other yields a single emission of "abc", and
     * re-setting the same text emits nothing.
     */
    private val searchFlow = searchQuery.asFlow()
        .distinctUntilChanged()
        .debounce(150L)

    private val _searchResults = MutableLiveData<UISearchResult>()
    val searchResults: LiveData<UISearchResult> = _searchResults

    private val _isFilterEnabled = MutableStateFlow(false)
    val isFilteringEnabled: Flow<Boolean> = _isFilterEnabled.asStateFlow()

    private val _currentCall = MutableLiveData<Call?>()
    val currentCall: LiveData<Call?> = _currentCall

    init {
        state.observeForever {
            log.d { "screenState: value = $it" }
        }
        startObserving()

        // The filter reads the state at the moment results arrive, so results that land after the
        // user has cleared the query are dropped.
        searchContactsUseCase.observeResults()
            .filter {
                // we care only when search mode is turned on
                state.value is CallHistoryState.Search
            }
            .map {
                // we also map it into simpler model to feed UI
                UISearchResult(
                    contacts = it.items.map { search ->
                        SearchContactModel(
                            search,
                            query = it.query
                        )
                    },
                    newQuery = it.newQuery
                )
            }
            .onEach { searchResult ->
                _searchResults.value = searchResult
            }
            .catch {
                log.e(it) { "search error" }
            }
            .launchIn(viewModelScope)

        // Re-run the current search whenever contacts change; the first emission is skipped
        contactRepository
            .observeContactsChanges()
            .drop(1)
            .onEach {
                log.d { "contacts changed, refreshing search" }
                searchContactsUseCase.refresh()
            }
            .launchIn(viewModelScope)
    }

    fun markHidden(id: Long) {
        viewModelScope.launch {
            hideCallUseCase(id)
        }
    }

    fun searchMore() {
        viewModelScope.launch {
            searchContactsUseCase.loadMore()
        }
    }

    fun searchBack() {
        viewModelScope.launch {
            searchContactsUseCase.loadBack()
        }
    }

    fun toggleFilter() {
        // The StateFlow emits the new flag, which makes the combine below recompute the History
        // state with or without filtering.
        _isFilterEnabled.value = !_isFilterEnabled.value
    }

    private fun startObserving() {
        viewModelScope.launch {
            // When branches are checked in order: missing login wins over contact sync, sync wins
            // over search, and search is only reached with a non-empty query.
            combine(
                integrationsUseCase.observe(),
                historyUseCase.observe(),
                searchFlow,
                contactsSyncStateProvider.state,
                isFilteringEnabled
            ) { integrations, historyState, query, syncContactsState, isFilteringEnabled ->
                when {
                    // With an empty integrations list, none returns true, so having no
                    // integrations also shows SetupProfile.
                    integrations.none { it.login } -> {
                        _state.value = CallHistoryState.SetupProfile
                        log.d { "setting state: SetupProfile" }
                    }

                    // The full loading screen is shown only on a first sync; if contacts existed
                    // before the sync, history or search stays visible while it runs.
                    syncContactsState is ContactsSyncState.Loading && !syncContactsState.hadContactsBeforeSync -> {
                        _state.value = CallHistoryState.ContactsLoading(syncContactsState.downloadedCount)
                        log.d { "setting state: ContactsLoading" }
                    }

                    query.isEmpty() -> {
                        _state.value = CallHistoryState.History(historyState.let {
                            if (isFilteringEnabled) getFilteredCalls(it) else it
                        }).also {
                            log.d { "setting state: History" }
                        }
                    }

                    else -> {
                        _state.value = CallHistoryState.Search
                        searchContactsUseCase.search(query)
                        log.d { "setting state: Search" }
                    }
                }

                // This runs on every emission with an empty query, including while SetupProfile or
                // ContactsLoading is shown, so stale search results never carry over.
                if (query.isEmpty()) {
                    searchContactsUseCase.clear()
                }
            }.collect()
        }
    }

    /**
     * Keeps calls linked to a contact or with several matches and drops days left empty, e.g. a
     * day with A(contactId=5) and B(no contact, single match) becomes a day with only A, and a day
     * holding only B disappears.
     */
    private fun getFilteredCalls(history: List<Pair<LocalDate, List<Call>>>) =
        history.mapNotNull {
            val calls = it.second.mapNotNull { call ->
                call.takeIf { it.contactId != null || it.hasMultipleMatches }
            }
            if (calls.isNotEmpty()) {
                it.first to calls
            } else null
        }

    fun findContactsByCall(call: Call) {
        viewModelScope.launch {
            when (val contactsResult = findContactsByMdnUseCase(call.comparableMdn)) {
                is Resource.Success -> {
                    val contacts = contactsResult.data

                    // Only an exact single match is written back; zero or several matches leave
                    // the call untouched but it is still published so the UI can react.
                    if (contacts.size == 1) {
                        // This mutates the passed Call object in place before it is persisted, so
                        // any holder of that instance sees the new contactId.
                        call.contactId = contacts.first().id
                        call.hasMultipleMatches = false

                        updateCallUseCase(call).also {
                            log.d { "UpdateCallResult - $it" }
                        }
                    }

                    _currentCall.value = call
                }

                is Resource.Error -> {
                    log.d { "error when getting contacts for mdn" }
                }
            }
        }
    }

    /**
     * Setting null lets observers of currentCall stop acting on a call they have already handled.
     */
    fun resetCurrentCall() {
        _currentCall.value = null
    }
}
