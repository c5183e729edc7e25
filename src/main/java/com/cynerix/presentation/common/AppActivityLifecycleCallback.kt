/*
 * Starts network state and OneTalk info observation each time an activity resumes and stops both
 * when it pauses. Each resume also launches a call history sync with OneTalk on the IO dispatcher
 * inside the app-wide coroutine scope. The resume and pause callbacks are paired so that observers
 * start and stop together, and every other lifecycle callback is left empty.
 */
package com.cynerix.presentation.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cynerix.data.logger.Logger
import com.cynerix.domain.callhistory.SyncCallHistoryWithOneTalkUseCase
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.local.onetalk.OneTalkInfoProvider
import com.cynerix.network.common.NetworkStateProvider
import kotlinx.coroutines.launch

/**
 * This class is used to monitor changes of an Application lifecycle.
 */
class AppActivityLifecycleCallback(
    private val networkStateProvider: NetworkStateProvider,
    private val oneTalkInfoProvider: OneTalkInfoProvider,
    private val appDispatchers: AppDispatchers,
    private val appCoroutineScope: AppCoroutineScope,
    private val syncCallHistoryWithOneTalkUseCase: SyncCallHistoryWithOneTalkUseCase
) : Application.ActivityLifecycleCallbacks {

    private val log = Logger("AppActivityLifecycleCallback")

    override fun onActivityResumed(activity: Activity) {
        log.d { "onActivityResumed" }
        networkStateProvider.observeNetworkState()
        oneTalkInfoProvider.observeChanges()
        // Launched in the app-wide scope instead of an activity scope, so a later pause does not
        // cancel a sync that is still running.
        appCoroutineScope.launch(appDispatchers.io) {
            syncCallHistoryWithOneTalkUseCase.invoke(Unit)
        }
    }

    /**
     * Stops exactly the two observers started in onActivityResumed, so they do not keep running
     * while no activity is in the foreground.
     */
    override fun onActivityPaused(activity: Activity) {
        log.d { "onActivityPaused" }
        networkStateProvider.stopNetworkStateObserving()
        oneTalkInfoProvider.stopObserving()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
