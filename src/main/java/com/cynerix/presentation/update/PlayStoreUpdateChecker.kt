/*
 * Asks the Play Core app update manager whether a newer version is offered, turning its
 * completion-listener task into a single suspend call.
 */
package com.cynerix.presentation.update

import android.content.Context

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PlayStoreUpdateChecker(val context: Context) : UpdateChecker {

    override suspend fun isUpdateAvailable(): Boolean {
        // Suspends until the listener fires and resumes exactly once; a failed task or any
        // availability other than UPDATE_AVAILABLE resumes with false.
        return suspendCoroutine { continuation ->
            val appUpdateManager = AppUpdateManagerFactory.create(context)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    continuation.resume(true)
                } else {
                    continuation.resume(false)
                }
            }
        }
    }
}
