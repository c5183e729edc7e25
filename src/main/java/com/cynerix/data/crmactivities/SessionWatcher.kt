/*
 * Ties the activity cache to the session. It prunes expired rows once, then clears everything each
 * time the session reports unavailable.
 */
package com.cynerix.data.crmactivities

import com.cynerix.domain.user.SessionSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

internal suspend fun watchSession(
    impl: CrmActivitiesRepositoryImpl,
    sessionSource: SessionSource
) = coroutineScope {
    // Runs before collection starts. runCatching swallows a failure so the watcher still starts.
    runCatching { impl.clearExpiredData() }
    // Wipe cached activities whenever the session becomes unavailable
    sessionSource.trackSessionAvailable().filter { !it }.collect { runCatching { impl.clearAllData() } }
}
