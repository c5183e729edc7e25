package com.cynerix.data.crmdetails

import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Returns only after all three clears finish; if one throws, coroutineScope cancels the others and
 * rethrows.
 */
internal suspend fun CrmDetailsRepositoryImpl.clearAllData() = coroutineScope {
    val level = LogLevel.Debug
    if (!Logger.isProductionApp() && level >= log.logLevel()) {
        log.print(level, null, "clearAllData")
    }

    // Clear every local source in parallel
    listOf(
        async { clearAllDataCaseDetails() },
        async { clearAllDataLeadDetails() },
        async { clearAllDataOpportunityDetails() },
    ).awaitAll()
}
