package com.cynerix.data.contact

import com.cynerix.data.common.CACHE_DURATION
import java.time.ZonedDateTime
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Drops cached entries older than CACHE_DURATION from every local source in parallel.
internal suspend fun ContactRepositoryImpl.clearExpiredData() = coroutineScope {
    log.d { "clearExpiredData" }
    // Computed once so all four sources share one cutoff; with a one-day duration, running at noon
    // drops entries older than noon yesterday.
    val expiredBefore = ZonedDateTime.now().minus(CACHE_DURATION)
    listOf(
        async { calendarLocalSource.deleteBefore(expiredBefore) },
        async { emailsLocalSource.deleteBefore(expiredBefore) },
        async { crmObjectsLocalSource.deleteBefore(expiredBefore) },
        async { emailDetailsLocalSource.deleteBefore(expiredBefore) },
    )
        .awaitAll()
}
