/*
 * Contract for scheduling sync, rescheduling it with an optional initial delay, and cancelling it.
 */
package com.cynerix.domain.sync

import java.util.concurrent.TimeUnit

interface SyncManager {

    fun scheduleSync()

    fun rescheduleSync(overrideInitialDelay: Pair<Long, TimeUnit>? = null)

    fun cancelSync()
}
