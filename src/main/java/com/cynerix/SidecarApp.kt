/*
 * Sets up process-wide state when the app starts. It starts Koin with all listed modules, then
 * uses that container to run attachment cleanup, a backend-info refresh and a session watch on one
 * app-level coroutine scope. Koin must be started before any get() call or the first read of an
 * injected property, so the order of steps in onCreate matters.
 */
package com.cynerix

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import androidx.work.Configuration
import com.cynerix.common.commonModule
import com.cynerix.data.di.dataModule
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.LogRepository
import com.cynerix.data.logger.Logger
import com.cynerix.domain.backendinfo.RefreshBackendInfoUseCase
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.di.domainUtilsModule
import com.cynerix.domain.di.useCaseModule
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.di.commonLocalModule
import com.cynerix.local.di.localModule
import com.cynerix.network.di.commonNetworkModule
import com.cynerix.network.di.networkModule
import com.cynerix.presentation.common.AppActivityLifecycleCallback
import com.cynerix.presentation.contactdetails.emaildetails.AttachmentsCleaner
import com.cynerix.presentation.di.presentationModule
import com.cynerix.sync.syncModule
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class SidecarApp : Application(), Configuration.Provider {

    val applicationScope: AppCoroutineScope = AppCoroutineScope()

    /**
     * Resolved lazily on first read, which happens after startKoin when the callbacks are
     * registered.
     */
    private val appActivityLifecycleCallback: AppActivityLifecycleCallback by inject()
    private val refreshBackendInfoUseCase: RefreshBackendInfoUseCase by inject()
    /**
     * Assigned in onCreate before refreshServerInfo launches its coroutine, which reads it.
     */
    private lateinit var logger: Logger

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@SidecarApp)
            modules(
                domainUtilsModule,

                commonNetworkModule,
                networkModule,

                commonLocalModule,
                localModule,

                dataModule,
                useCaseModule,
                presentationModule,
                syncModule,

                commonModule,
            )
        }

        // Clean up attachments on app start
        applicationScope.launch {
            // Resolved from Koin inside the coroutine, after startKoin has already returned.
            val attachmentsCleaner: AttachmentsCleaner = get()
            attachmentsCleaner.cleanup()
        }

        val logRepository: LogRepository = get()
        // Must be set before refreshServerInfo runs, because its coroutine logs through this
        // logger.
        logger = logRepository.createLogger("SidecarApp")

        registerActivityLifecycleCallbacks(appActivityLifecycleCallback)
        refreshServerInfo()
        observeSession()
    }

    // Cancels all notifications once the session becomes unavailable
    private fun observeSession() {
        // Only false emissions (session unavailable) pass the filter, and each one cancels every
        // notification, repeated falses included.
        get<SessionSource>().trackSessionAvailable()
            .filter { !it }
            .onEach {
                NotificationManagerCompat.from(this).cancelAll()
            }
            .launchIn(applicationScope)
    }

    override fun getWorkManagerConfiguration(): Configuration {
        // Supplies WorkManager with a default configuration that has no custom settings.
        return Configuration.Builder().build()
    }

    private fun refreshServerInfo() {
        applicationScope.launch {
            val resource = refreshBackendInfoUseCase(Unit)
            // On success this logs at debug level; on error it logs the carried error with a
            // message.
            when (resource) {
                is Resource.Success -> {
                    logger.d("server info refreshed")
                }
                is Resource.Error -> {
                    logger.e(resource.error, "server info is not refreshed")
                }
            }
        }
    }
}
