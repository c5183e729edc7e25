package com.cynerix.domain.contact.contact.sync

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Implementation of the [ContactsSyncState] observable.
 * Handles the exposure of the [state] flow and the helper to send states through [updateState] function.
 */
class ContactsSyncStateProviderImpl : ContactsSyncStateProvider {
    /**
     * Replay of 1 gives each new collector the latest state at once. With no extra buffer, emit
     * waits for slow collectors.
     */
    private val _state =
        MutableSharedFlow<ContactsSyncState>(
            replay = 1,
            extraBufferCapacity = 0,
        )

    override val state: Flow<ContactsSyncState> = _state.asSharedFlow()

    override suspend fun updateState(state: ContactsSyncState) {
        _state.emit(state)
    }

    /**
     * Must stay below _state's declaration or _state is still null here. It has no collectors yet,
     * so tryEmit fills the replay slot.
     */
    init {
        _state.tryEmit(ContactsSyncState.Idle)
    }
}
