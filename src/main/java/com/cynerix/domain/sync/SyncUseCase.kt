/*
 * Runs one sync pass for a signed-in session. It syncs integrations, turns the outcome into a
 * decision on whether contacts need refreshing, then reschedules the next sync and refreshes
 * contacts. The SyncContext steers each stage: only BACKGROUND schedules error retries, REFRESH
 * suppresses the unauthorized event, and BACKGROUND refreshes contacts synchronously while the
 * other contexts start an asynchronous refresh. Both integration sync and the decision step
 * rethrow every failure, so a failed step ends the pass before any refresh.
 */
package com.cynerix.domain.sync

import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.eventbus.AppEventBus
import com.cynerix.domain.common.eventbus.events.ConnectedIntegrationDeactivatedEvent
import com.cynerix.domain.common.eventbus.events.IntegrationUnauthorizedEvent
import com.cynerix.domain.common.eventbus.events.IntegrationsDeactivatedEvent
import com.cynerix.domain.common.model.exceptions.IntegrationsDeactivatedException
import com.cynerix.domain.common.model.exceptions.isInternetConnectionException
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.contact.contact.sync.ContactsSyncManager
import com.cynerix.domain.integration.usecase.SyncIntegrationsUseCase
import com.cynerix.domain.user.SessionSource
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope

class SyncUseCase(
    appDispatchers: AppDispatchers,
    private val syncIntegrationsUseCase: SyncIntegrationsUseCase,
    private val contactsSyncManager: ContactsSyncManager,
    private val syncManager: SyncManager,
    private val sessionSource: SessionSource,
    private val appEventBus: AppEventBus,
    private val syncSource: SyncSource
) : CoroutineUseCase<SyncUseCase.SyncContext, Unit>(appDispatchers) {

    private val log = Logger("SyncUseCase")

    override suspend fun invokeLogic(param: SyncContext) {
        coroutineScope {
            log.d { "Start sync $param" }

            // Without a session token the pass ends quietly: nothing is synced and nothing is
            // rescheduled, whatever the context.
            if (sessionSource.token == null) return@coroutineScope

            val result = syncWithErrorHandling(param) {
                syncIntegrationsUseCase.invokeLogic(Unit)
            }
            // The decision is wrapped as well, so a failure while posting an event or checking
            // needToSyncContacts is handled like a sync failure.
            val needRefreshContacts = syncWithErrorHandling(param) {
                when (result) {
                    SyncIntegrationsUseCase.Result.NoConnectedIntegrations -> {
                        log.i { "No connected integrations" }
                        false
                    }

                    is SyncIntegrationsUseCase.Result.ConnectedIntegrationDeactivated -> {
                        log.i { "connected integration deactivated" }
                        appEventBus.post(
                            ConnectedIntegrationDeactivatedEvent(
                                result.deactivatedIntegrations
                            )
                        )
                        // refresh contacts if any deactivated integration has login set
                        result.deactivatedIntegrations.any { it.login }
                    }

                    is SyncIntegrationsUseCase.Result.IntegrationUnauthorized -> {
                        log.i { "integration unauthorized" }
                        // no unauthorized event on refresh sync
                        if (param != SyncContext.REFRESH) {
                            appEventBus.post(
                                IntegrationUnauthorizedEvent(
                                    integrationIds = result.unauthorizedIntegrations.map { it.id }
                                )
                            )
                        }
                        // refresh contacts if any remote integration has login set
                        result.remoteIntegrations.any { it.login }
                    }

                    is SyncIntegrationsUseCase.Result.Changed -> {
                        log.i { "integrations changed" }
                        true
                    }

                    // For example, an Unchanged result in STARTUP or REFRESH gives true without
                    // calling contactsSyncManager, because the || short-circuits.
                    SyncIntegrationsUseCase.Result.Unchanged -> {
                        log.i { "integrations didn't change" }
                        // in background sync refresh only when contacts need syncing
                        param != SyncContext.BACKGROUND || contactsSyncManager.needToSyncContacts()
                    }
                }
            }

            log.d { "need to refresh contacts = $needRefreshContacts, lastErrorTime = ${syncSource.getLastErrorTime()}" }
            // A recorded last error time forces a refresh even when nothing changed.
            // refreshContacts is not wrapped in syncWithErrorHandling, so its failures schedule no
            // retry here.
            if (needRefreshContacts || syncSource.getLastErrorTime() != null) {
                syncManager.rescheduleSync()
                refreshContacts(param, result)
            } else if (param != SyncContext.BACKGROUND) {
                syncManager.rescheduleSync()
            }
        }
    }

    private suspend fun refreshContacts(syncContext: SyncContext, result: SyncIntegrationsUseCase.Result) {
        // Only Unchanged leaves force false; for example, Unchanged with a stored error time
        // refreshes without forcing.
        val force = result != SyncIntegrationsUseCase.Result.Unchanged
        // BACKGROUND runs use refreshSync and the others use refreshAsync, both with fromScratch
        // = false.
        if (syncContext == SyncContext.BACKGROUND) {
            contactsSyncManager.refreshSync(force = force, fromScratch = false)
        } else {
            contactsSyncManager.refreshAsync(force = force, fromScratch = false)
        }
    }

    private fun scheduleRetry(throwable: Throwable) {
        log.d { "scheduleRetry" }
        // A connection failure retries with zero delay, while any other error waits fifteen
        // minutes.
        val delay = if (throwable.isInternetConnectionException()) {
            // if no internet connection sync as soon as possible
            NO_DELAY
        } else {
            ERROR_RETRY_DELAY
        }
        syncManager.rescheduleSync(delay)
    }

    /**
     * Returns the block's value and rethrows every exception unchanged. Only BACKGROUND runs
     * schedule a retry, and for IntegrationsDeactivatedException the event is posted after that
     * retry is scheduled.
     */
    private suspend fun <T> syncWithErrorHandling(syncContext: SyncContext, block: suspend () -> T): T {
        try {
            return block()
        } catch (e: IntegrationsDeactivatedException) {
            log.i { "Integrations deactivated" }
            if (syncContext == SyncContext.BACKGROUND) {
                scheduleRetry(e)
                appEventBus.post(IntegrationsDeactivatedEvent())
            }
            throw e
        } catch (e: Throwable) {
            if (syncContext == SyncContext.BACKGROUND) {
                scheduleRetry(e)
            }
            throw e
        }
    }

    /**
     * REFRESH differs from STARTUP only in suppressing IntegrationUnauthorizedEvent.
     */
    enum class SyncContext {
        BACKGROUND,
        STARTUP,
        REFRESH,
    }

    companion object {
        /**
         * Each delay pairs an amount with its TimeUnit, the form passed to rescheduleSync.
         */
        private val ERROR_RETRY_DELAY = 15L to TimeUnit.MINUTES
        private val NO_DELAY = 0L to TimeUnit.SECONDS
    }
}
