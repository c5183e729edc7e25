/*
 * Registers every AppNotificationChannel with the system at setup. Below Android O there are no
 * channels, so nothing is done there.
 */
package com.cynerix.presentation.notifications

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object NotificationsConfigurator {

    fun setupNotifications(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNotificationChannels(context)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun setupNotificationChannels(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        // Re-creating a channel that already exists keeps the user's settings for it, so a later
        // change to the importance set here won't reach existing installs.
        notificationManager.createNotificationChannels(
            AppNotificationChannel.values().map {
                NotificationChannelManager.create(it, context)
            }
        )
    }
}
