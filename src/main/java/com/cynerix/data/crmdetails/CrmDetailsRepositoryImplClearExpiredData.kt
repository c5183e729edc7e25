package com.cynerix.data.crmdetails

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import java.time.ZonedDateTime
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CrmDetailsRepositoryImpl.clearExpiredData() = coroutineScope {
    val level = LogLevel.Debug
    if (!Logger.isProductionApp() && level >= log.logLevel()) {
        log.print(level, null, "clearExpiredData")
    }

    // The cutoff is computed once and shared, so all three sources delete against the same
    // instant, now minus CACHE_DURATION.
    val expirationTime = ZonedDateTime.now().minus(CACHE_DURATION)
    listOf(
        async { caseLocalSource.deleteCaseDetailsBefore(expirationTime) },
        async { leadLocalSource.deleteLeadDetailsBefore(expirationTime) },
        async {
            opportunityLocalSource.deleteOpportunityDetailsBefore(expirationTime)
        },
    ).awaitAll()
}
