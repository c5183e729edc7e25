/*
 * Builds the Android channel for each AppNotificationChannel value, and supplies the channel id
 * that both the channel and the notifications posted to it must share.
 */
package com.cynerix.presentation.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.cynerix.R

object NotificationChannelManager {

    fun create(channelType: AppNotificationChannel, context: Context) = when (channelType) {
        AppNotificationChannel.CALLS -> {
            NotificationChannel(
                getId(channelType),
                context.getString(R.string.notification_channel_calls),
                NotificationManager.IMPORTANCE_HIGH
            )
        }
    }

    fun getId(channelType: AppNotificationChannel) = when (channelType) {
        // The id is the enum constant's name, such as "CALLS", so renaming the constant gives the
        // system a different channel id.
        AppNotificationChannel.CALLS -> channelType.name
    }
}
