/*
 * Runs contact synchronization in the background and reports its progress and outcome through
 * ContactsSyncStateProvider. Each refresh is a coroutine on the app scope, and currentJob is the
 * state shared by refreshAsync, refreshSync, cancel and isLoading. A new refresh cancels the
 * previous job and waits for it to end before calling SyncContactsUseCase. On success it stores
 * the sync date and reschedules the next sync. On failure it sorts the error into cancellation,
 * unauthorized, needs-user-action or retryable, and sets the matching state and retry delay.
 */
package com.cynerix.domain.contact.contact.sync

import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.exceptions.ContactsSyncException
import com.cynerix.domain.common.model.exceptions.IntegrationProfileNotFoundException
import com.cynerix.domain.common.model.exceptions.IntegrationUnauthorizedException
import com.cynerix.domain.common.model.exceptions.IntegrationsChangedException
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.common.model.exceptions.UserNotFoundException
import com.cynerix.domain.common.model.exceptions.isInternetConnectionException
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.SyncContactsUseCase
import com.cynerix.domain.sync.SyncManager
import com.cynerix.domain.sync.SyncSource
import com.cynerix.domain.user.SessionSource
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ContactsSyncManagerImpl(
    private val syncContactsUseCase: SyncContactsUseCase,
    private val contactsRepository: ContactRepository,
    private val appCoroutineScope: AppCoroutineScope,
    private val appDispatchers: AppDispatchers,
    private val stateProvider: ContactsSyncStateProvider,
    private val syncManager: SyncManager,
    private val syncSource: SyncSource,
    logRepository: LogRepository,
    sessionSource: SessionSource,
) : ContactsSyncManager {

    private val log = logRepository.createLogger("ContactsSyncManagerImpl")
    /**
     * Null before the first refresh and after cancel.
     */
    private var currentJob: Job? = null

    init {
        // When the session becomes unavailable, the running refresh is cancelled and the stored
        // sync data in syncSource is cleared.
        sessionSource.trackSessionAvailable()
            .onEach { isAvailable ->
                if (!isAvailable) {
                    currentJob?.cancel()
                    syncSource.clear()
                }
            }
            .launchIn(appCoroutineScope)
    }

    override fun refreshAsync(force: Boolean, fromScratch: Boolean) {
        val loading = isLoading()
        log.d { "refreshAsync: isLoading = $loading, force = $force, fromScratch = $fromScratch" }
        // An unfinished refresh is left running unless force is set; with force it is cancelled
        // and replaced.
        if (loading.not() || force) {
            // The previous job is cancelled and awaited first so only one refresh updates the state
            // at a time.
            val previousJob = currentJob
            previousJob?.cancel()
            currentJob = appCoroutineScope.launch(appDispatchers.io) {
                previousJob?.join()
                refresh(fromScratch)
            }
        }
    }

    /**
     * Always suspends until some refresh ends. When one is already running and force is false, it
     * joins that job instead of starting another.
     */
    override suspend fun refreshSync(force: Boolean, fromScratch: Boolean) {
        val loading = isLoading()
        log.d { "refreshSync: isLoading = $loading, force = $force, fromScratch = $fromScratch" }
        if (loading.not() || force) {
            val previousJob = currentJob
            previousJob?.cancel()
            val job = appCoroutineScope.launch(appDispatchers.io) {
                previousJob?.join()
                refresh(fromScratch)
            }
            currentJob = job
            // Returns even if a later call cancels this job, and never rethrows sync errors,
            // because refresh catches Throwable.
            job.join()
        } else {
            currentJob?.join()
        }
    }

    /**
     * True when no sync date is stored or the last sync is at least a day old. For example, at
     * 10:00 with the last sync yesterday at 09:00, now minus a day is yesterday 10:00, which is
     * not before 09:00, so the result is true.
     */
    override fun needToSyncContacts() =
        syncSource.getContactsSyncDate()?.let {
            val (amount, interval) = CONTACTS_SYNC_INTERVAL
            !ZonedDateTime.now().minus(amount, interval).isBefore(it)
        } ?: true

    /**
     * The cleanup runs in a new coroutine, so the cancelled refresh may still publish its own Idle
     * state before or after this one.
     */
    override fun cancel() {
        log.d { "cancel: isRunning = ${currentJob?.isCompleted == false}" }
        currentJob?.cancel()
        currentJob = null
        appCoroutineScope.launch(appDispatchers.io) {
            contactsRepository.clearIntermediateContacts()
            stateProvider.updateState(ContactsSyncState.Idle)
            syncManager.rescheduleSync()
        }
    }

    /**
     * Stays true while a cancelled job is still finishing.
     */
    override fun isLoading() = currentJob?.isCompleted == false

    private suspend fun refresh(fromScratch: Boolean) {
        // Read before syncing, so the Loading and Finish states can tell a first import from an
        // update.
        val hadContactsBeforeSync = contactsRepository.hasAnyContacts()
        val lastErrorTime = syncSource.getLastErrorTime()
        // Start from scratch when the last error happened more than 10 minutes ago
        val lastErrorBefore10Min = lastErrorTime?.let {
            // Example: with an error at 10:00 and now 10:15, the cutoff is 10:05, which is after
            // 10:00, so the sync restarts from scratch. An error at 10:08 gives false and the sync
            // resumes.
            ZonedDateTime.now().minus(10, ChronoUnit.MINUTES).isAfter(it)
        } ?: false
        // Cleared before each attempt; only the retryable-failure branch stores a new time.
        syncSource.saveLastErrorTime(null)
        try {
            syncContactsUseCase(fromScratch || lastErrorBefore10Min) { newCount ->
                stateProvider.updateState(ContactsSyncState.Loading(newCount, hadContactsBeforeSync))
            }
            log.d { "refresh: contacts sync success" }
            syncSource.saveContactsSyncDate(ZonedDateTime.now())
            syncManager.rescheduleSync()
            stateProvider.updateState(ContactsSyncState.Finish(hadContactsBeforeSync))
        } catch (throwable: Throwable) {
            log.e(throwable) { "refresh: contacts sync failed" }
            // Coroutine cancellation on the JVM throws this type, so a cancelled job ends up in
            // Idle with no reschedule.
            if (throwable is CancellationException) {
                log.d { "refresh canceled" }
                stateProvider.updateState(ContactsSyncState.Idle)
            } else if (throwable is IntegrationUnauthorizedException) {
                // Unauthorized errors retry after 5 seconds instead of stopping scheduled sync.
                syncManager.rescheduleSync(ERROR_UNAUTHORIZED_RETRY)
                stateProvider.updateState(ContactsSyncState.Finish(hadContactsBeforeSync, ContactsSyncException(throwable, true)))
            } else if (throwable.needUserInteraction()) {
                log.d { "need user interaction, canceling sync" }
                // Scheduled syncs are stopped rather than retried.
                syncManager.cancelSync()
                stateProvider.updateState(ContactsSyncState.Finish(hadContactsBeforeSync, ContactsSyncException(throwable, true)))
            } else {
                // The stored time lets a retry more than 10 minutes later start from scratch.
                syncSource.saveLastErrorTime(ZonedDateTime.now())
                scheduleRetry(throwable)
                stateProvider.updateState(ContactsSyncState.Finish(hadContactsBeforeSync, ContactsSyncException(throwable, false)))
            }
        }
    }

    private suspend fun scheduleRetry(throwable: Throwable) {
        val intermediate = contactsRepository.getIntermediateContacts()
        // Network errors retry with zero delay. Other errors use the current page's error count,
        // with a missing value counted as 0: a count of 4 gives 15 minutes, while 3 gives 1
        // minute.
        val pair = if (throwable.isInternetConnectionException()) {
            NETWORK_ERROR_RETRY
        } else {
            val failed = intermediate?.currentPageErrorCount ?: 0
            if (failed > 3) {
                // more than 3 failed attempts on the current page, try again later
                ERROR_RETRY_DELAY
            } else {
                // something wrong with the last contacts page, retry in 1 minute
                CONTACTS_PAGE_RETRY_DELAY
            }
        }
        log.d { "scheduleRetry: delay = ${pair.first} ${pair.second}" }
        syncManager.rescheduleSync(pair)
    }

    /**
     * True for missing profiles or users, changed integrations, and server errors whose error is
     * unauthorized.
     */
    private fun Throwable.needUserInteraction() =
        when (this) {
            is IntegrationProfileNotFoundException,
            is IntegrationsChangedException -> true
            is UserNotFoundException -> true
            is ServerErrorException -> error.isUnauthorized()
            else -> false
        }


    /**
     * Amount and unit pairs. The day interval uses ChronoUnit for ZonedDateTime.minus, and the
     * retry delays use TimeUnit for rescheduleSync.
     */
    companion object {
        private val CONTACTS_SYNC_INTERVAL = 1L to ChronoUnit.DAYS
        private val ERROR_RETRY_DELAY = 15L to TimeUnit.MINUTES
        private val ERROR_UNAUTHORIZED_RETRY = 5L to TimeUnit.SECONDS
        private val CONTACTS_PAGE_RETRY_DELAY = 1L to TimeUnit.MINUTES
        private val NETWORK_ERROR_RETRY = 0L to TimeUnit.MINUTES
    }
}
