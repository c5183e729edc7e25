package com.cynerix.domain.contact.contact.sync

import kotlinx.coroutines.flow.Flow

/**
 * Abstraction for the state observable.
 */
interface ContactsSyncStateProvider {
    /**
     * A flow of [ContactsSyncState] representing the current state of contact synchronization.
     */
    val state: Flow<ContactsSyncState>

    /**
     * Publishes to collectors of state; may suspend while a collector lags behind.
     */
    suspend fun updateState(state: ContactsSyncState)
}
