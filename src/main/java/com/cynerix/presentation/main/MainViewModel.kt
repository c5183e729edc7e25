/*
 * Routes the main screen by session state. At creation it starts sync for an active session, sends
 * the user to login when no refresh token is stored, or otherwise refreshes the token in the
 * background. It then keeps observing session availability, OneTalk state, MDN, device name and
 * app mode for as long as the ViewModel lives. Navigation and failures reach the UI as one-shot
 * events, while profile data and app mode are plain LiveData values. Every flow is collected in
 * viewModelScope, so collection stops when the ViewModel is cleared.
 */
package com.cynerix.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.auth.usecase.RefreshTokenUseCase
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.model.error.ServerError
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.onetalk.OneTalkState
import com.cynerix.domain.onetalk.OneTalkStateUseCase
import com.cynerix.domain.user.SessionSource
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.EventLiveData
import com.cynerix.presentation.common.base.BaseViewModel

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MainViewModel(
    private val sessionSource: SessionSource,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val authRepository: AuthRepository,
    oneTalkStateUseCase: OneTalkStateUseCase
) : BaseViewModel("MainViewModel") {
    /**
     * Carries navigation actions (Refresh, StartSync, StartLogin) wrapped as events.
     */
    private val _mainEvent = EventLiveData<MainAction>()
    val mainEvent: LiveData<Event<MainAction>> = _mainEvent

    private val _userMdn = MutableLiveData<String>()
    val userMdn: LiveData<String> = _userMdn

    private val _deviceName = MutableLiveData<String>()
    val deviceName: LiveData<String> = _deviceName

    private val _oneTalkDeactivatedEvent = EventLiveData<OneTalkState>()
    val oneTalkDeactivatedEvent: LiveData<Event<OneTalkState>> = _oneTalkDeactivatedEvent

    /**
     * Seeded from the current sessionSource.appMode, so observers get a value before trackAppMode
     * first emits.
     */
    private val _appMode = MutableLiveData(sessionSource.appMode)
    val appMode: LiveData<AppMode> = _appMode

    private val _refreshTokenFailedEvent = EventLiveData<ServerError?>()
    val refreshTokenFailedEvent: LiveData<Event<ServerError?>> = _refreshTokenFailedEvent

    init {
        checkAuthState()

        // Skip the current value and react only when the session later becomes unavailable
        sessionSource.trackSessionAvailable()
            .drop(1)
            .distinctUntilChanged()
            .onEach {
                // Only a change to false acts here: StartLogin(false) marks the login as not
                // coming from splash. A session becoming available again is ignored.
                if (!it) {
                    onSessionInactive(false)
                }
            }
            .launchIn(viewModelScope)

        oneTalkStateUseCase.observeOneTalkInfo()
            .map { Pair(it, sessionSource.appMode) }
            .onEach {
                log.d { "OneTalk state: ${it.first}, appMode: ${it.second}" }
                handleOneTalkState(it)
            }
            .launchIn(viewModelScope)

        sessionSource.trackUserMdn()
            .onEach { _userMdn.value = it }
            .launchIn(viewModelScope)

        sessionSource.trackDeviceName()
            .onEach { _deviceName.value = it }
            .launchIn(viewModelScope)

        sessionSource.trackAppMode()
            .onEach { _appMode.value = it }
            .launchIn(viewModelScope)
    }

    fun refresh() {
        log.d { "refresh" }
        // Only posts the action; any reloading is left to the observer.
        _mainEvent.eventValue = MainAction.Refresh
    }

    fun logout(withRemote: Boolean) {
        log.d { "logout" }
        // Launched in viewModelScope, so the logout is cancelled if the ViewModel is cleared
        // before it completes.
        viewModelScope.launch {
            authRepository.logout(withRemote)
        }
    }

    /**
     * An active session wins first. Otherwise a null or empty refresh token means login from
     * splash, and any other token starts an asynchronous refresh.
     */
    private fun checkAuthState() {
        if (sessionSource.isActiveSession()) {
            onSessionActive()
            return
        }
        val token = sessionSource.refreshToken
        if (token.isNullOrEmpty()) {
            onSessionInactive(fromSplash = true)
        } else {
            refreshToken(token)
        }
    }

    private fun refreshToken(refreshToken: String) {
        log.d { "refreshToken" }
        viewModelScope.launch {
            when (val resource = refreshTokenUseCase.invoke(refreshToken)) {
                is Resource.Success -> {
                    onSessionActive()
                }
                is Resource.Error -> {
                    // Only a ServerErrorException carries a ServerError, so any other failure
                    // posts null and observers must accept a null payload.
                    val error = (resource.error as? ServerErrorException)?.error
                    _refreshTokenFailedEvent.eventValue = error
                    log.d { "refresh token failed, clearing session" }
                    // The failure event is posted before the session is cleared.
                    sessionSource.clearSession()
                }
            }
        }
    }

    private fun onSessionActive() {
        log.d { "onSessionActive" }
        _mainEvent.eventValue = MainAction.StartSync
    }

    private fun onSessionInactive(fromSplash: Boolean) {
        log.d { "onSessionInactive" }
        _mainEvent.eventValue = MainAction.StartLogin(fromSplash)
    }

    private fun handleOneTalkState(info: Pair<OneTalkState, AppMode>) {
        if (shouldDeactivateApp(info)) {
            _oneTalkDeactivatedEvent.eventValue = info.first
        }
    }

    // A tethered app stays usable only while OneTalk is authorized
    private fun shouldDeactivateApp(data: Pair<OneTalkState, AppMode>): Boolean {
        val oneTalkState = data.first
        val appMode = data.second

        // For example, TETHERED with any state other than Authorized returns true, while any other
        // mode returns false whatever the OneTalk state.
        return appMode == AppMode.TETHERED && oneTalkState !is OneTalkState.Authorized
    }
}
