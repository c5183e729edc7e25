/*
 * Runs a foreground Android service that takes a JSON search payload from an intent, looks up
 * contacts matching its phone number, and posts a notification based on how many were found.
 * start() puts the payload string in an extra and starts the service in the foreground.
 * onStartCommand shows a fetching notification, parses the payload with Moshi and launches a
 * coroutine on the service scope. That coroutine moves to the IO dispatcher, secures the
 * comparable number, calls the lookup use case and picks one of three result notifications. Each
 * start stops itself by its startId when its work ends or its setup fails, and onDestroy cancels
 * the scope.
 */
package com.cynerix.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.FindContactsByMdnUseCase
import com.cynerix.presentation.notifications.NotificationFactory
import com.cynerix.presentation.notifications.NotificationsConfigurator
import com.cynerix.receiver.SearchPayload
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class SearchService : Service(), KoinComponent {

    companion object {
        private const val PAYLOAD_EXTRA = "payload"

        /**
         * Because this uses startForegroundService, the service must call startForeground soon
         * after it starts, so onStartCommand does that before parsing the payload.
         */
        fun start(context: Context, payload: String) {
            val intent = Intent(context, SearchService::class.java).apply {
                putExtra(PAYLOAD_EXTRA, payload)
            }
            ContextCompat.startForegroundService(context, intent)
        }
    }

    /**
     * ID of the ongoing fetching notification, kept apart from the result IDs 210 to 212 so
     * results post as separate notifications.
     */
    private val serviceId = 22

    internal val log = get<LogRepository>().createLogger("SearchService")

    private val notificationFactory by inject<NotificationFactory>()

    private val appDispatchers by inject<AppDispatchers>()

    private val moshi by inject<Moshi>()

    /**
     * A SupervisorJob keeps one failed search from cancelling the scope, so later starts can still
     * launch, and the handler logs uncaught coroutine failures.
     */
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(
        appDispatchers.main +
                serviceJob +
                CoroutineExceptionHandler { context, exception ->
                    log.print(
                        level = LogLevel.Error,
                        message = { "Error received in $context" },
                        throwable = exception
                    )
                }
    )

    private val findContactsByMdnUseCase by inject<FindContactsByMdnUseCase>()

    private val phoneNumberFormatter by inject<PhoneNumberFormatter>()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * With a null intent only the debug line runs.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log.print(
            level = LogLevel.Debug,
            message = { "Intent is null: ${intent == null}" }
        )
        intent?.let { safeIntent ->
            val callResult = runCatching {
                NotificationsConfigurator.setupNotifications(this)

                val notification = notificationFactory.createFetchingNotification()
                startForeground(serviceId, notification)

                // A missing extra and a null Moshi result both become this exception, which sends
                // the start to the error branch below.
                val payload = parseIntent(safeIntent) ?: throw IllegalArgumentException(
                    "payload can't be null"
                )

                serviceScope.launch {
                    try {
                        handlePayload(payload)
                    } finally {
                        // Stopping in finally stops the service even when the search throws, and
                        // passing startId stops it only if no newer start has arrived, so an
                        // overlapping search keeps running.
                        stopSelf(startId)
                    }
                }
            }
            if (callResult.isSuccess) {
                log.print(
                    level = LogLevel.Debug,
                    message = { "Successfully handled search event" }
                )
            } else {
                log.print(
                    level = LogLevel.Error,
                    message = { "Error during search handling" },
                    throwable = callResult.exceptionOrNull()
                )
                stopSelf(startId)
            }
        }
        // START_NOT_STICKY tells the system not to recreate the service after it is killed just to
        // redeliver nothing.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also cancels any lookup still in flight.
        serviceScope.cancel()
    }

    private fun parseIntent(intent: Intent): SearchPayload? {
        val payloadString = intent.getStringExtra(PAYLOAD_EXTRA) ?: return null
        // Malformed JSON makes fromJson throw, which the runCatching in onStartCommand catches.
        return moshi.adapter(SearchPayload::class.java).fromJson(payloadString)
    }

    private suspend fun handlePayload(payload: SearchPayload) {
        withContext(appDispatchers.io) {
            // The lookup takes the secured comparable number; the raw number is still passed to
            // the multiple-contacts notification.
            val encryptedMdn = phoneNumberFormatter.getComparablePhoneNumber(payload.mdn).secure

            when (val contactsResult = findContactsByMdnUseCase(params = encryptedMdn)) {
                is Resource.Success -> {
                    handleContacts(contactsResult.data, payload.mdn)
                }
                is Resource.Error -> {
                    log.print(
                        level = LogLevel.Error,
                        message = { "Can't find contacts" },
                        throwable = contactsResult.error
                    )
                }
            }
        }
    }

    private fun handleContacts(contacts: List<Contact>, mdn: String) {
        // The notification ID depends on the count: zero contacts give 210, one gives 211 and two
        // or more give 212, so three matches post 212 with the raw mdn. A later result of the same
        // kind replaces the earlier one.
        if (contacts.isEmpty()) {
            showNotification(
                210,
                notificationFactory.createContactsNotFoundNotification()
            )
        } else if (contacts.size == 1) {
            contacts.first().let { contact ->
                showNotification(
                    211,
                    notificationFactory.createCallNotification(
                        contactId = contact.id,
                        contactName = contact.displayName ?: ""
                    )
                )
            }
        } else {
            showNotification(
                212,
                notificationFactory.createMultipleContactsNotification(contacts, mdn)
            )
        }
    }

    private fun showNotification(
        notificationId: Int,
        notification: Notification
    ) {
        NotificationManagerCompat
            .from(this)
            .notify(notificationId, notification)
    }
}
