/*
 * Removes cached activities older than the cache lifetime, after an optional debug log.
 */
package com.cynerix.data.crmactivities

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.clearExpiredDataScope(impl: CrmActivitiesRepositoryImpl): List<Unit> {
    val level = LogLevel.Debug
    if (!Logger.isProductionApp() && level >= impl.log.logLevel()) {
        impl.log.print(level, null, "clearExpiredData")
    }
    // The cutoff is now minus CACHE_DURATION. With a one-day duration called at noon, the cutoff
    // is noon of the previous day.
    val lastValidDate: ZonedDateTime = ZonedDateTime.now().minus(CACHE_DURATION)

    // The local source gets the cutoff. awaitAll rethrows any failure from the deletion.
    return listOf(
        async { impl.activitiesLocalSource.deleteActivitiesBefore(lastValidDate) }
    ).awaitAll()
}
