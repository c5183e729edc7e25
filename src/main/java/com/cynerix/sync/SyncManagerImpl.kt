/*
 * Keeps a single periodic background sync job registered with WorkManager for as long as a session
 * is available. The session flow is collected in the app-wide scope, and each emission calls
 * either scheduleSync or cancelSync. scheduleSync leaves an existing job alone, while
 * rescheduleSync replaces it and can take an optional first delay. Every path uses SyncWorker's
 * unique work name, so there is never more than one job.
 */
package com.cynerix.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.sync.SyncManager
import com.cynerix.domain.user.SessionSource
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SyncManagerImpl(
    sessionSource: SessionSource,
    private val context: Context,
    globalScope: AppCoroutineScope
) : SyncManager {

    private val log = Logger("SyncManagerImpl")

    init {
        // Sync runs only while a session is available
        sessionSource.trackSessionAvailable()
            .onEach { isLoggedIn ->
                runCatching {
                    // The surrounding runCatching keeps a logging or WorkManager exception from
                    // ending the collection, so later session changes are still handled.
                    log.d { "session status: $isLoggedIn" }
                    if (isLoggedIn) scheduleSync() else cancelSync()
                }
            }
            .launchIn(globalScope)
    }

    override fun scheduleSync() {
        log.d { "schedule sync" }
        // KEEP leaves an already enqueued job and its timing as they are, so repeated logged-in
        // emissions do not push the next run back.
        scheduleWork(ExistingPeriodicWorkPolicy.KEEP, null)
    }

    override fun rescheduleSync(overrideInitialDelay: Pair<Long, TimeUnit>?) {
        log.d { "reschedule sync" }
        // REPLACE cancels the current job and enqueues a new one, which restarts the timing; a
        // null delay falls back to WORK_INTERVAL.
        scheduleWork(ExistingPeriodicWorkPolicy.REPLACE, overrideInitialDelay)
    }

    override fun cancelSync() {
        log.d { "cancel sync" }
        WorkManager
            .getInstance(context)
            .cancelUniqueWork(SyncWorker.UNIQUE_WORK_NAME)
    }

    private fun scheduleWork(
        policy: ExistingPeriodicWorkPolicy,
        overrideDefaultDelay: Pair<Long, TimeUnit>?
    ) {
        WorkManager
            .getInstance(context)
            .enqueueUniquePeriodicWork(
                SyncWorker.UNIQUE_WORK_NAME,
                policy,
                PeriodicWorkRequest.Builder(SyncWorker::class.java, WORK_INTERVAL.first, WORK_INTERVAL.second).apply {
                    // With null, the first run comes after 105 minutes and then every 105 minutes;
                    // with 10L to MINUTES, the first run comes after 10 minutes.
                    val initialInterval = overrideDefaultDelay ?: WORK_INTERVAL
                    setInitialDelay(initialInterval.first, initialInterval.second)
                    // WorkManager holds each run until a network connection is available.
                    setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                }.build()
            )
    }

    companion object {
        private val WORK_INTERVAL = 105L to TimeUnit.MINUTES
    }
}
