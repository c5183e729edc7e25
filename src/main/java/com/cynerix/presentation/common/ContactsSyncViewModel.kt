/*
 * Turns contacts sync states into UI state for a progress banner, an error banner, one-shot error
 * events and a one-shot "sync finished" event. The init block collects the sync state flow and the
 * network state flow in viewModelScope. Each sync state goes first through updateBannersState and
 * then through the event logic for Finish states. The network flow reads the last error event to
 * decide whether to retry the sync when the connection comes back.
 */
package com.cynerix.presentation.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cynerix.domain.common.model.exceptions.isInternetConnectionException
import com.cynerix.domain.contact.contact.sync.ContactsSyncManager
import com.cynerix.domain.contact.contact.sync.ContactsSyncState
import com.cynerix.domain.contact.contact.sync.ContactsSyncStateProvider
import com.cynerix.network.common.NetworkState
import com.cynerix.network.common.NetworkStateProvider
import com.cynerix.presentation.common.base.BaseViewModel
import com.cynerix.presentation.common.util.call
import com.cynerix.presentation.common.util.requireValue

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ContactsSyncViewModel(
    private val contactsSyncManager: ContactsSyncManager,
    contactsSyncStateProvider: ContactsSyncStateProvider,
    networkStateProvider: NetworkStateProvider
) : BaseViewModel("ContactsSyncViewModel") {

    /**
     * Fires when a Finish state has a downloaded count not yet handled and the sync started with
     * no contacts.
     */
    private val _contactsSyncFinishedEvent = EventLiveData<Unit>()
    val contactsSyncFinishedEvent: LiveData<Event<Unit>> = _contactsSyncFinishedEvent

    /**
     * Starts as Hidden. Dismissed blocks showContactsBanner, but any non-Loading state resets it
     * to Hidden, so a dismissal lasts only for the current loading run.
     */
    private val _syncContactsProgressBannerState =
        MutableLiveData<SyncContactsProgressBannerState>(SyncContactsProgressBannerState.Hidden)
    val syncContactsProgressBannerState: LiveData<SyncContactsProgressBannerState> =
        _syncContactsProgressBannerState

    private val _syncContactsErrorBannerState =
        MutableLiveData<SyncContactsErrorBannerState>(SyncContactsErrorBannerState.Hidden)
    val syncContactsErrorBannerState: LiveData<SyncContactsErrorBannerState> =
        _syncContactsErrorBannerState

    /**
     * Besides being observed, the latest value gates the reconnect retry in init through
     * peekContent.
     */
    private val _error = EventLiveData<Throwable>()
    val error: LiveData<Event<Throwable>> = _error

    init {
        contactsSyncStateProvider.state.onEach(::handleContactsSyncState).launchIn(viewModelScope)

        val connectionState = networkStateProvider.getConnectionState()

        // Retry the sync once the connection is back, if the last error was a connection error
        connectionState
            .filter { it == NetworkState.CONNECTED }
            .filter {
                // Only errors that needed user interaction are stored in _error. So the retry
                // fires only when such an error was a connection error; errors shown only in the
                // banner never trigger it.
                _error.value?.peekContent()?.isInternetConnectionException() == true
            }
            .onEach {
                log.d { "network restored, fetching contacts" }
                contactsSyncManager.refreshAsync(false, false)
            }
            .launchIn(viewModelScope)
    }

    fun dismissContactsSyncBanner() {
        log.d { "dismissContactsSyncBanner" }
        _syncContactsProgressBannerState.value = SyncContactsProgressBannerState.Dismissed
    }

    fun dismissErrorBanner() {
        log.d { "dismissContactsSyncErrorBanner" }
        _syncContactsErrorBannerState.value = SyncContactsErrorBannerState.Hidden
    }

    fun refreshContacts() {
        contactsSyncManager.refreshAsync(false, false)
    }

    /**
     * An error that needs user interaction hides the error banner and is sent as an _error event
     * instead. Any other error shows the error banner with its cause.
     */
    private fun handleContactsSyncState(state: ContactsSyncState) {
        log.d { "handleContactsSyncState: $state" }
        updateBannersState(state)

        if (state is ContactsSyncState.Finish) {
            state.getErrorIfNotHandled()?.let {
                if (it.needUserInteraction) {
                    _syncContactsErrorBannerState.value = SyncContactsErrorBannerState.Hidden
                    _error.eventValue = it.cause
                } else {
                    _syncContactsErrorBannerState.value =
                        SyncContactsErrorBannerState.Visible(it.cause)
                }
            }
        }

        if (state is ContactsSyncState.Finish) {
            state.getDownloadedCountIfNotHandled()?.let {
                if (!state.hadContactsBeforeSync) {
                    _contactsSyncFinishedEvent.call()
                }
            }
        }
    }

    private fun updateBannersState(state: ContactsSyncState) {
        if (state is ContactsSyncState.Loading) {
            // Example: in a first sync, where the device had no contacts before, the banner
            // appears once downloadedCount reaches 1000. At 999 nothing changes, and syncs that
            // start with existing contacts never show it.
            if (!state.hadContactsBeforeSync && state.downloadedCount >= SHOW_PROGRESS_BANNER_AFTER_LOADED_COUNT) {
                showContactsBanner()
            }
        } else {
            _syncContactsProgressBannerState.value = SyncContactsProgressBannerState.Hidden
        }
        // Any non-Finish state or a successful Finish clears the error banner. A failed Finish
        // leaves it for handleContactsSyncState to set.
        if (state !is ContactsSyncState.Finish || state.isSuccess()) {
            _syncContactsErrorBannerState.value = SyncContactsErrorBannerState.Hidden
        }
    }

    private fun showContactsBanner() {
        // The LiveData is created with Hidden, so it always holds a value here.
        if (_syncContactsProgressBannerState.requireValue() != SyncContactsProgressBannerState.Dismissed) {
            _syncContactsProgressBannerState.value = SyncContactsProgressBannerState.Visible
        }
    }

    companion object {
        private const val SHOW_PROGRESS_BANNER_AFTER_LOADED_COUNT = 1000
    }
}
