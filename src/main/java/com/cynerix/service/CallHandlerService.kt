/*
 * Base class for an Android foreground service that turns each start intent into a payload, goes
 * to the foreground with a fetching notification, and passes the payload to a subclass. Subclasses
 * run their work through runAndAddToMap, which keeps one completion handle per payload in a
 * concurrent map. When a job finishes, its entry is removed, and the service stops itself once the
 * map is empty. After a call is saved to history, proceedSavedCall posts a notification chosen by
 * the match result. On destroy, the map is cleared and the coroutine scope is cancelled.
 */
package com.cynerix.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationManagerCompat

import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.callhistory.AddCallToHistoryUseCase
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.settings.SettingsRepository
import com.cynerix.presentation.notifications.NotificationFactory
import com.cynerix.presentation.notifications.NotificationsConfigurator
import com.cynerix.receiver.Payload
import com.squareup.moshi.Moshi

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class CallHandlerService : Service(), KoinComponent {
    private val appDispatchers by inject<AppDispatchers>()
    private val notificationFactory by inject<NotificationFactory>()
    private val settingsRepository by inject<SettingsRepository>()

    protected abstract val log: Logger
    /**
     * Used as the notification id passed to startForeground.
     */
    protected abstract val serviceId: Int

    /**
     * A thrown IOException or a null result is caught in onStartCommand and logged. In that case
     * startForeground is not called for this intent.
     */
    @Throws(IOException::class)
    protected abstract fun parseIntent(intent: Intent): Payload?
    protected abstract fun handlePayload(payload: Payload)

    // Foreground service specific
    private val serviceJob = SupervisorJob()
    /**
     * Catches failures from coroutines launched in serviceScope that no one awaits, and only logs
     * them.
     */
    private val managingExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(
                context: CoroutineContext,
                exception: Throwable,
            ) {
                log.e(exception) { "Error received in $context" }
            }
        }
    /**
     * serviceJob is a SupervisorJob, so a failure in one launched job does not cancel the scope
     * or any other job in it. The handler below only logs the failure.
     */
    private val serviceScope = CoroutineScope(appDispatchers.main + serviceJob + managingExceptionHandler)
    /**
     * Keys rely on the equals and hashCode of Payload, so an equal payload started again replaces
     * the existing entry.
     */
    private val jobsInProgress = ConcurrentHashMap<Payload, DisposableHandle>()

    protected val moshi by inject<Moshi>()
    protected val addCallToHistoryUseCase by inject<AddCallToHistoryUseCase>()

    override fun onCreate() {
        super.onCreate()
        log.d { "Service CREATED" }
    }

    override fun onDestroy() {
        super.onDestroy()
        log.d { "Service DESTROYED" }
        clearJobsMap()
        serviceScope.cancel("${CallHandlerService::class.simpleName} destroyed")
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        log.d { "Intent is null: ${intent == null}" }

        if (intent != null) {
            val handleResult = runCatching {
                // A null payload is turned into an exception so it takes the same logged failure
                // path as a parse error.
                val payload = parseIntent(intent) ?: throw IllegalArgumentException("payload can't be null")

                // Notification setup runs before the notification is built. startForeground runs
                // before handlePayload, so the payload's work starts while the service is already
                // in the foreground.
                NotificationsConfigurator.setupNotifications(this)
                val notification = notificationFactory.createFetchingNotification()
                startForeground(serviceId, notification)

                handlePayload(payload)
            }

            if (handleResult.isSuccess) {
                log.d { "Successfully handled call, jobs in progress size: ${jobsInProgress.size}" }
            } else {
                log.e(handleResult.exceptionOrNull()) { "Error during call handling" }
            }
        }

        // With START_NOT_STICKY the system does not restart the service after killing it, so the
        // null intent branch above only logs.
        return START_NOT_STICKY
    }

    protected fun proceedSavedCall(
        result: AddCallToHistoryUseCase.Result,
        timestamp: Long,
    ) {
        log.d { result.toString() }

        // The result is always logged, but a notification is posted only when notifications are
        // enabled in settings.
        if (shouldShowNotification()) {
            handleSuccess(result, timestamp)
        }
    }

    private fun handleSuccess(
        result: AddCallToHistoryUseCase.Result,
        timestamp: Long,
    ) {
        when (result) {
            is AddCallToHistoryUseCase.Result.NoneFound -> {
                log.d { "No matches found" }
            }

            is AddCallToHistoryUseCase.Result.SingleMatch -> {
                // The notification id is the Long timestamp cut to its low 32 bits, for example
                // 4294967297L becomes 1. Calls with equal truncated ids replace each other's
                // notification.
                showNotification(
                    timestamp.toInt(),
                    notificationFactory.createCallNotification(
                        contactId = result.contactId,
                        contactName = result.contactName,
                    ),
                )
            }

            is AddCallToHistoryUseCase.Result.MultipleMatchesNoConflicts -> {
                // No conflict list is passed here, and the second argument flags multiple matches.
                showNotification(
                    timestamp.toInt(),
                    notificationFactory.createMultipleContactsNotification(emptyList(), true),
                )
            }

            is AddCallToHistoryUseCase.Result.Conflicts -> {
                showNotification(
                    timestamp.toInt(),
                    notificationFactory.createMultipleContactsNotification(
                        callsWithConflicts = result.callsWithConflicts,
                        multipleMdnMatches = result.multipleMdnMatches,
                    ),
                )
            }
        }
    }

    /**
     * The job runs in serviceScope. Its completion callback removes the payload's entry and may
     * stop the service.
     */
    protected fun runAndAddToMap(
        payload: Payload,
        job: suspend () -> Unit,
    ) {
        // Disposing only detaches the earlier job's completion callback and does not cancel that
        // job. Its later completion then neither removes the new entry nor stops the service.
        jobsInProgress[payload]?.dispose()
        jobsInProgress[payload] =
            serviceScope.launch { job() }.invokeOnCompletion {
                jobsInProgress.remove(payload)
                stopSelfIfNeeded()
            }
    }

    private fun clearJobsMap() {
        jobsInProgress.clear()
    }

    private fun stopSelfIfNeeded() {
        if (jobsInProgress.isEmpty()) {
            log.d { "stopSelfIfNeeded: calling stopSelf" }
            // stopSelf with no start id stops the service even if newer start commands have
            // arrived.
            stopSelf()
        } else {
            log.d { "stopSelfIfNeeded: can't stop, jobs in progress - ${jobsInProgress.size}" }
        }
    }

    private fun shouldShowNotification(): Boolean = settingsRepository.isNotificationsEnabled()

    private fun showNotification(
        id: Int,
        notification: Notification,
    ) {
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.notify(id, notification)
    }
}
