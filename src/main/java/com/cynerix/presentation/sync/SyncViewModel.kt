/*
 * Runs a sync for a given mode on the view model's coroutine scope and reports the outcome to
 * observers through two LiveData event streams. fetch maps the mode to a sync context and awaits
 * the sync use case. On success it first runs the call history step, which acts only for
 * AFTER_LOGIN, and then publishes success. On error it publishes the throwable instead. A failed
 * call history sync is only logged, so it never turns a successful sync into an error event.
 */
package com.cynerix.presentation.sync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cynerix.domain.callhistory.SyncCallHistoryWithOneTalkUseCase
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.sync.SyncUseCase
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.base.BaseViewModel
import com.cynerix.presentation.common.util.call

import kotlinx.coroutines.launch

class SyncViewModel(
    private val syncUseCase: SyncUseCase,
    private val syncCallHistoryWithOneTalkUseCase: SyncCallHistoryWithOneTalkUseCase,
) : BaseViewModel("SyncViewModel") {

    private val _successEvent = MutableLiveData<Event<Unit>>()
    val successEvent: LiveData<Event<Unit>> = _successEvent

    private val _errorEvent = MutableLiveData<Event<Throwable>>()
    val errorEvent: LiveData<Event<Throwable>> = _errorEvent

    fun fetch(mode: SyncMode) {
        log.d { "fetch: mode = $mode" }

        viewModelScope.launch {
            // STARTUP keeps its own context while REFRESH and AFTER_LOGIN share REFRESH, so
            // AFTER_LOGIN differs from REFRESH only in the call history step.
            val syncContext = when (mode) {
                SyncMode.STARTUP -> SyncUseCase.SyncContext.STARTUP
                SyncMode.REFRESH, SyncMode.AFTER_LOGIN ->
                    SyncUseCase.SyncContext.REFRESH
            }

            when (val result = syncUseCase(syncContext)) {
                is Resource.Success -> {
                    // Awaited before handleSuccess, so observers get the success event only after
                    // the call history sync has finished or failed.
                    syncCallHistoryWithOneTalkIfNeeded(mode)
                    handleSuccess()
                }
                is Resource.Error -> handleError(result.error)
                else -> Unit
            }
        }
    }

    private suspend fun syncCallHistoryWithOneTalkIfNeeded(mode: SyncMode) {
        // call history is only synced right after login
        if (mode != SyncMode.AFTER_LOGIN) return

        when (val callHistoryResult = syncCallHistoryWithOneTalkUseCase(Unit)) {
            is Resource.Success -> log.d { "Successfully synced call history" }
            is Resource.Error -> log.e(callHistoryResult.error) { "Synced call history with error" }
            else -> Unit
        }
    }

    private fun handleError(error: Throwable) {
        log.e(error) { "handleError" }
        _errorEvent.value = Event(error)
    }

    private fun handleSuccess() {
        log.d { "handleSuccess" }
        _successEvent.call()
    }

    fun isStandAloneModeEnabled(): Boolean {
        return syncCallHistoryWithOneTalkUseCase.isStandAloneModeEnabled()
    }
}
