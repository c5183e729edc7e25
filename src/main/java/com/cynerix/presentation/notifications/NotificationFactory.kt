/*
 * Builds the call notifications that go on the CALLS channel: a call from a known contact, calls
 * that match several contacts, a progress notice while data loads, and a notice that no contact
 * information was found. Each tappable notification carries a RoutingDestination under
 * EXTRA_ROUTING_DESTINATION in an Intent for MainActivity. That Intent is wrapped in a
 * PendingIntent whose request code comes from a counter shared in the companion object. The
 * channel id comes from NotificationChannelManager, so on Android O and later the channel must be
 * registered, for example by NotificationsConfigurator, before these notifications are posted. The
 * methods only build a Notification and return it; posting it is left to the caller.
 */
package com.cynerix.presentation.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.cynerix.R
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.presentation.common.routing.RoutingDestination
import com.cynerix.presentation.common.util.getColorCompat
import com.cynerix.presentation.main.MainActivity
import java.util.concurrent.atomic.AtomicInteger

class NotificationFactory(
    val context: Context
) {

    /**
     * A tap opens MainActivity routed to this contact's details, and auto-cancel removes the
     * notification once it is tapped.
     */
    fun createCallNotification(
        contactId: String,
        contactName: CharSequence
    ): Notification {
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_ROUTING_DESTINATION, RoutingDestination.ContactDetails(contactId))
        }
        // Every pending intent here targets MainActivity, so each takes a request code of its own:
        // with a shared one, FLAG_UPDATE_CURRENT would make the latest extras replace those of any
        // earlier notification still shown.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCodes.incrementAndGet() /* Request code */,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(
            context,
            NotificationChannelManager.getId(AppNotificationChannel.CALLS)
        )
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(context.getString(R.string.notification_call_title, contactName))
            .setContentText(context.getString(R.string.notification_call_description))
            .setColor(context.getColorCompat(R.color.colorBlack))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
    }

    /**
     * With no conflicting calls a tap routes to the Calls screen; otherwise it routes to
     * MultipleContacts, which carries the calls and the multipleMdnMatches flag.
     */
    fun createMultipleContactsNotification(
        callsWithConflicts: List<Call>,
        multipleMdnMatches: Boolean
    ): Notification {
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra(
                EXTRA_ROUTING_DESTINATION,
                if (callsWithConflicts.isEmpty()) {
                    RoutingDestination.Calls()
                } else {
                    RoutingDestination.MultipleContacts(
                        callsWithConflicts,
                        multipleMdnMatches
                    )
                }
            )
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCodes.incrementAndGet() /* Request code */,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(
            context,
            NotificationChannelManager.getId(AppNotificationChannel.CALLS)
        )
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(
                when {
                    // When multipleMdnMatches is false, the title is filled with the first call's
                    // mdn value, or with "" if the list is empty or that mdn is null. For example,
                    // an empty list with false routes to Calls and formats the title with "".
                    multipleMdnMatches ->
                        context.getString(R.string.notification_call_multiple_title)
                    else ->
                        context.getString(
                            R.string.notification_call_title,
                            callsWithConflicts.firstOrNull()?.mdn?.value ?: ""
                        )
                }
            )
            .setContentText(context.getString(R.string.notification_call_description))
            .setColor(context.getColorCompat(R.color.colorBlack))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
    }

    /**
     * The bar is indeterminate (max 0, progress 0, indeterminate true) and the notification is
     * silent. It has no content intent and no auto-cancel, so a tap does nothing and it stays
     * until it is replaced or cancelled.
     */
    fun createFetchingNotification(): Notification {
        return NotificationCompat.Builder(
            context,
            NotificationChannelManager.getId(AppNotificationChannel.CALLS)
        )
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(context.getString(R.string.notification_text_loading_info))
            .setProgress(0, 0, true)
            .setNotificationSilent()
            .setColor(context.getColorCompat(R.color.colorBlack))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
    }

    /**
     * This notification has no content intent, so a tap opens nothing.
     */
    fun createContactsNotFoundNotification(): Notification {
        return NotificationCompat.Builder(
            context,
            NotificationChannelManager.getId(AppNotificationChannel.CALLS)
        )
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(context.getString(R.string.call_history_no_info_available_title))
            .setContentText(context.getString(R.string.call_history_no_info_available_message))
            .setColor(context.getColorCompat(R.color.colorBlack))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
    }

    /**
     * This overload is for a number that matched several contacts. A tap routes to
     * SearchMultipleContacts with those contacts and the mdn, and the title is always the
     * multiple-contacts one.
     */
    fun createMultipleContactsNotification(
        contacts: List<Contact>,
        mdn: String
    ): Notification {
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra(
                EXTRA_ROUTING_DESTINATION,
                RoutingDestination.SearchMultipleContacts(contacts, mdn)
            )
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCodes.incrementAndGet() /* Request code */,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(
            context,
            NotificationChannelManager.getId(AppNotificationChannel.CALLS)
        )
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(context.getString(R.string.notification_call_multiple_title))
            .setContentText(context.getString(R.string.notification_call_description))
            .setColor(context.getColorCompat(R.color.colorBlack))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
    }

    /**
     * The counter is shared by every NotificationFactory instance, so request codes stay distinct
     * across instances as well as across calls. incrementAndGet also keeps them distinct across
     * threads, and past Int.MAX_VALUE the counter wraps to negative values.
     */
    companion object {

        /** Seeded from the clock, so codes stay apart from those of an earlier process's notifications. */
        private val requestCodes = AtomicInteger(System.currentTimeMillis().toInt())

        /**
         * Every content intent built here stores its RoutingDestination under this key, so
         * whatever reads MainActivity's intent has to use the same key.
         */
        const val EXTRA_ROUTING_DESTINATION = "routing_destination"
    }
}
