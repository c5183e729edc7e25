/*
 * Exposes the app version to the UI as LiveData. It starts as an empty string, and the init block
 * replaces it with each value from the use case's version flow.
 */
package com.cynerix.presentation.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.domain.settings.AppVersionUseCase
import com.cynerix.presentation.common.base.BaseViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Exposes the current app version as LiveData.
 */
class AppVersionViewModel(
    appVersionUseCase: AppVersionUseCase
) : BaseViewModel("AppVersionViewModel") {

    private val _appVersion = MutableLiveData("")
    /**
     * Callers get a read-only view, so only this class can set the value.
     */
    val appVersion = _appVersion as LiveData<String>

    init {
        // Collection runs in viewModelScope and ends when the view model is cleared. Because catch
        // follows onEach, an upstream error is logged and ends collection, and the last version
        // shown stays in place.
        appVersionUseCase.observeAppVersion(true)
            .onEach { appVersion ->
                _appVersion.value = appVersion
            }
            .catch { throwable ->
                log.e(throwable) { "observing app version error" }
            }
            .launchIn(viewModelScope)
    }
}
