package com.cynerix.data.contact

import com.cynerix.domain.user.SessionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter

internal class SessionTracker(
    private val sessionSource: SessionSource,
    private val repository: ContactRepositoryImpl,
) {
    /**
     * Clears expired data, ignoring any failure, then passes every report of
     * the session being unavailable to [SessionAvailabilityCollector].
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Swallowing the failure keeps a broken cleanup from stopping the tracking below.
        runCatching { repository.clearExpiredData() }

        // Suspends the caller until the availability flow completes, so invoke does not return
        // meanwhile.
        sessionSource
            .trackSessionAvailable()
            .filter { !it }
            .collect(SessionAvailabilityCollector(sessionSource, scope, repository))
    }
}
