/*
 * Backs a settings screen by syncing the notifications switch with the repository, offering one
 * preferred source per integration group and exporting a log report through a share intent. At
 * construction, `init` starts both observers: the notifications LiveData and a flow that combines
 * the stored preferred group with local integrations. Each combined emission rebuilds the option
 * list and then the selected source. Choosing a group only writes to the repository, and the UI
 * sees the change when the combined flow emits again.
 */
package com.cynerix.presentation.settings

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.cynerix.common.fileProvider
import com.cynerix.data.logger.Logger
import com.cynerix.data.logger.writers.FileLogWriter
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.domain.integration.usecase.LocalIntegrationsUseCase
import com.cynerix.domain.settings.SettingsRepository
import com.cynerix.presentation.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class SettingsViewModel(
    private val fileLogWriter: FileLogWriter,
    private val settingsRepository: SettingsRepository,
    private val observeIntegrationsUseCase: LocalIntegrationsUseCase
) : BaseViewModel("SettingsViewModel") {

    /**
     * Rebuilt on every combined emission before `_preferableSource` is set, so it matches the
     * value that observers receive.
     */
    var preferableSourceOptions: List<Pair<IntegrationGroup, Integration>> = emptyList()
        private set

    val progressShareLogs = MutableLiveData<Boolean>(false)

    val notificationsEnabled = MutableLiveData<Boolean>(settingsRepository.isNotificationsEnabled())

    private val _preferableSource = MutableLiveData<Pair<IntegrationGroup, Integration>?>()
    val preferableSource: LiveData<Pair<IntegrationGroup, Integration>?> = _preferableSource

    init {
        // The first emission writes back the value just read from the repository; after that only
        // changes are saved, so true, true, false saves true and then false.
        notificationsEnabled.distinctUntilChanged().observeForever { isEnabled ->
            log.d { "enable notifications: $isEnabled" }
            settingsRepository.setNotificationEnabled(isEnabled)
        }

        observePreferableSource()
    }

    fun shareLogs(context: Context) {
        log.d { "shareLogs" }
        viewModelScope.launch {
            progressShareLogs.value = true
            try {
                // Runs on the IO dispatcher; a null report starts nothing, and `finally` still
                // clears the progress flag.
                val report = withContext(Dispatchers.IO) { fileLogWriter.generateReport() }
                if (report != null) {
                    val contentUri = FileProvider.getUriForFile(context, fileProvider(), report)

                    val intent = Intent(Intent.ACTION_SEND)
                        .setType(context.contentResolver.getType(contentUri) ?: "*/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra(Intent.EXTRA_STREAM, contentUri)

                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                log.e(e) { "shareLogs: failed" }
            } finally {
                progressShareLogs.value = false
            }
        }
    }

    fun setPreferableSourceOption(group: IntegrationGroup) {
        // The selection changes only when `trackPreferableSource` emits this group into the
        // combine below.
        settingsRepository.setPreferableSource(group)
    }

    fun isSaveLogsAvailable(): Boolean = !Logger.isProductionApp()

    private fun observePreferableSource() {
        viewModelScope.launch {
            // Combine emits nothing until both flows have produced at least one value.
            settingsRepository.trackPreferableSource().combine(
                observeIntegrationsUseCase.observe()
            ) { preferredGroup: IntegrationGroup, integrations ->
                preferableSourceOptions = IntegrationGroup.values().mapNotNull { group ->
                    val integration = integrations.firstOrNull { it.login && it.belongsToGroup(group) }
                    return@mapNotNull integration?.let { group to it }
                }
                // Falls back to the first available source when the preferred group has no logged-in integration
                _preferableSource.value =
                    if (preferableSourceOptions.any { it.first == preferredGroup })
                        // With options [A, C], a preferred B gives A, and with no options the
                        // value is null.
                        preferableSourceOptions.first { it.first == preferredGroup }
                    else preferableSourceOptions.firstOrNull()
            }.collect()
        }
    }
}
