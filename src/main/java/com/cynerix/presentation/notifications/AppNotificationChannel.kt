/*
 * Lists the notification channels the app registers with the system.
 */
package com.cynerix.presentation.notifications

enum class AppNotificationChannel {
    CALLS,
}
