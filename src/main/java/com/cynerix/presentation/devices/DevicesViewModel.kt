/*
 * Loads the device list once, when the view model is created, and exposes it through LiveData
 * alongside progress and one-shot error streams. Deactivation takes two steps: a request method
 * posts a one-shot event for the UI to confirm, and only the matching confirm method calls the
 * repository. Every repository call that fails stores itself as the last failed action, so
 * retryFailedAction can launch it again. Progress holds the ids of devices being deactivated, and
 * an empty-string entry marks the deactivate-all operation.
 */
package com.cynerix.presentation.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.devices.repository.DevicesRepository
import com.cynerix.local.SystemInfo
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.EventLiveData
import com.cynerix.presentation.common.base.BaseViewModel
import java.util.Locale
import kotlinx.coroutines.launch

class DevicesViewModel(
    private val systemInfo: SystemInfo,
    private val authRepository: AuthRepository,
    private val devicesRepository: DevicesRepository
) : BaseViewModel("DevicesViewModel") {

    sealed class DeactivateEvent {
        object All : DeactivateEvent()
        data class ParticularDevice(val device: DeviceItem) : DeactivateEvent()
    }

    private val _error = EventLiveData<Exception>()
    val error: LiveData<Event<Exception>> = _error

    /**
     * Only the most recent failure is kept, and each new failure replaces it.
     */
    private var lastFailedAction: (() -> Unit)? = null

    // maybe I should use one "Loading" boolean?
    private val _progress = MutableLiveData<Set<String>>(emptySet())
    val progress: LiveData<Set<String>> = _progress

    private val _devices = MutableLiveData<List<DeviceItem>>(emptyList())
    val devices: LiveData<List<DeviceItem>> = _devices

    private val _deactivateEvent = EventLiveData<DeactivateEvent>()
    val deactivateEvent: LiveData<Event<DeactivateEvent>> = _deactivateEvent

    init {
        refreshDevices()
    }

    fun requestDeviceDeactivation(device: DeviceItem) {
        log.d { "requestDeviceDeactivation: id = $device" }
        _deactivateEvent.eventValue = DeactivateEvent.ParticularDevice(device)
    }

    fun confirmDeactivateDevice(id: String) {
        log.d { "confirmDeactivateDevice: id = $id" }
        viewModelScope.launch {

            // Because progress is a set, confirming the same id twice leaves one entry, and the
            // first call to finish removes it.
            _progress.value = _progress.value.orEmpty() + id

            try {
                devicesRepository.deleteDevice(id)
                _devices.value = _devices.value?.filter { it.id != id }

                // Deactivating the device this app runs on also ends the local session.
                if (id == systemInfo.deviceId) {
                    authRepository.logout(false)
                }

            } catch (e: Exception) {
                lastFailedAction = { confirmDeactivateDevice(id) }
                _error.eventValue = e
                log.e(e) { "confirmDeactivateDevice: failed, id = $id" }
            }

            // This step runs after both success and a caught Exception, so the id always leaves
            // the progress set in those cases.
            _progress.value = _progress.value.orEmpty() - id

        }
    }

    fun requestDeactivateAllDevices() {
        log.d { "requestDeactivateAllDevices" }
        _deactivateEvent.eventValue = DeactivateEvent.All
    }

    fun deactivateAllDevices() {
        log.d { "deactivateAllDevices" }
        viewModelScope.launch {

            _progress.value = _progress.value.orEmpty() + ""

            try {
                devicesRepository.deactivateAllDevices()
                authRepository.logout(false)

                // Only the current device stays in the list, and the list is filtered only after
                // the logout succeeds; if either call throws, the list is left unchanged.
                _devices.value = _devices.value?.filter { it.id == systemInfo.deviceId }

            } catch (e: Exception) {
                lastFailedAction = { deactivateAllDevices() }
                log.e(e) { "can't deactivate all devices" }
                _error.eventValue = e
            }

            _progress.value = _progress.value.orEmpty() - ""

        }
    }

    fun retryFailedAction() {
        // This does nothing before the first failure, and the stored action is not cleared after
        // it runs.
        lastFailedAction?.invoke()
    }

    private fun refreshDevices() {
        log.d { "refreshDevices" }
        viewModelScope.launch {

            try {

                val devices = devicesRepository.getDevices()
                // sortedBy is stable, so the second sort on !current puts the current device
                // (false sorts first) on top and keeps the alphabetical order within each group;
                // for example, a current device "b" with others "A" and "c" gives b, A, c.
                _devices.value = devices
                    .map { DeviceItem(it.id, it.name, it.id == systemInfo.deviceId) } // map to ViewData
                    .sortedBy { it.name.lowercase(Locale.getDefault()) }            // sort alphabetically
                    .sortedBy { !it.current }                                         // move current to top

            } catch (e: Exception) {
                lastFailedAction = { refreshDevices() }
                _error.eventValue = e
                log.e(e) { "refreshDevices: failed" }
            }

        }
    }

}
