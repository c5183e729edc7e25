/*
 * Deletes every cached CRM activity through the repository's local source, after an optional debug
 * log.
 */
package com.cynerix.data.crmactivities

import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.clearAllDataScope(impl: CrmActivitiesRepositoryImpl): List<Unit> {
    val level = LogLevel.Debug
    if (!Logger.isProductionApp() && level >= impl.log.logLevel()) {
        impl.log.print(level, null, "clearAllData")
    }
    // awaitAll suspends until the single async deletion finishes and rethrows its failure to the
    // caller.
    return listOf(
        async { impl.activitiesLocalSource.clearActivities() }
    ).awaitAll()
}
