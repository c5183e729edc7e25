/*
 * Drives a login screen: phone number and device name are writable LiveData, and whether the
 * request-PIN action is enabled is derived from both through the login use case's validators. On
 * creation it subscribes to OneTalk state, which either fills the phone number and switches to
 * tethered mode or clears it and switches to standalone. submit then, in standalone mode only,
 * checks the entry against phone numbers read from the device, calls the login use case, saves the
 * app mode and publishes Success with a transaction id, or routes errors to field states or an
 * error state. Device numbers are loaded only by phoneStatePermissionsGranted, so until it finds
 * any, standalone submission is rejected.
 */
package com.cynerix.presentation.auth.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.auth.LoginInputException
import com.cynerix.domain.auth.usecase.LoginUseCase
import com.cynerix.domain.auth.utils.AuthValidatorResult
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.onetalk.OneTalkState
import com.cynerix.domain.onetalk.OneTalkStateUseCase
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.common.PhoneNumberProvider
import com.cynerix.presentation.auth.InputState
import com.cynerix.presentation.auth.toInputState
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.EventLiveData
import com.cynerix.presentation.common.base.BaseViewModel
import com.cynerix.presentation.common.model.State
import com.cynerix.presentation.common.util.Transform
import com.cynerix.presentation.common.util.call
import com.cynerix.presentation.common.util.requireValue
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val sessionSource: SessionSource,
    private val phoneNumberProvider: PhoneNumberProvider,
    private val phoneNumberFormatter: PhoneNumberFormatter,
    private val fromSplash: Boolean,
    oneTalkStateUseCase: OneTalkStateUseCase,
) : BaseViewModel("LoginViewModel") {

    val phoneNumber = MutableLiveData<String>(null)
    val deviceName = MutableLiveData<String>(sessionSource.latestLoggedInDeviceName)
    /**
     * Recomputed whenever either source changes. submit also writes it directly to disable the
     * action while a request runs.
     */
    private val _canRequestPin = Transform.combine(deviceName, phoneNumber, ::shouldEnableRequestPin)
    val canRequestPin: LiveData<Boolean> = _canRequestPin

    private val _phoneNumberInputState = MutableLiveData<InputState>(InputState.Valid)
    val phoneNumberInputState: LiveData<InputState> = _phoneNumberInputState.distinctUntilChanged()

    private val _deviceNameInputState = MutableLiveData<InputState>(InputState.Valid)
    val deviceNameInputState: LiveData<InputState> = _deviceNameInputState.distinctUntilChanged()

    private val _isTetheredMode = MutableLiveData<Boolean>()
    val isTetheredMode: LiveData<Boolean> = _isTetheredMode

    private val _oneTalkUnauthorizedEvent = MutableLiveData<Event<Unit>>()
    val oneTalkUnauthorizedEvent: LiveData<Event<Unit>> = _oneTalkUnauthorizedEvent

    /**
     * Starts as a Default event, so requireLoginState has a value before any submit.
     */
    private val _loginState = MutableLiveData<Event<State<String>>>(Event(State.Default))
    val loginState: LiveData<Event<State<String>>> = _loginState

    private val _choosePhoneNumberEvent = EventLiveData<List<String>>()
    val choosePhoneNumberEvent: LiveData<Event<List<String>>> = _choosePhoneNumberEvent

    /**
     * Holds numbers cut to their last 10 characters. It stays empty until
     * phoneStatePermissionsGranted finds numbers, and while empty every standalone submit is
     * refused.
     */
    private var devicePhoneNumbers = emptyList<String>()

    init {
        oneTalkStateUseCase.observeOneTalkInfo()
            .onEach {
                handleOneTalkState(it)
            }
            .catch {
                handleError(it)
            }
            .launchIn(viewModelScope)
    }

    fun submit() {
        val phoneNumber = phoneNumber.requireValue()
        val deviceName = deviceName.requireValue()

        // when devices are paired, the user doesn't need to enter the phone number
        val isPaired = isTetheredMode.value == true
        // A rejected standalone number returns silently, with no change to loginState or field
        // states.
        if (!isPaired && !canSubmitInStandalone(phoneNumber)) {
            return
        }
        viewModelScope.launch {
            _loginState.value = Event(State.Loading)
            // Turned back on after the call whether it succeeded or failed.
            _canRequestPin.value = false
            val resource = loginUseCase.login(phoneNumber, deviceName)
            if (resource is Resource.Success) {
                updateAppMode()
                // A missing transaction id becomes an empty string rather than null.
                _loginState.value = Event(State.Success(resource.data.transactionId?.value.orEmpty()))
            } else if (resource is Resource.Error) {
                handleError(resource.error)
            }
            _canRequestPin.value = true
        }
    }

    /**
     * peekContent reads the state without consuming the event, so it still works after an observer
     * has handled it.
     */
    fun requireLoginState(): State<String> =
        checkNotNull(loginState.value?.peekContent()) { "login state cannot be null" }

    fun resetPhoneNumberState() {
        log.d { "resetPhoneNumberState"}
        _phoneNumberInputState.value = InputState.Valid
    }

    fun resetDeviceNameState() {
        log.d { "resetDeviceNameState"}
        _deviceNameInputState.value = InputState.Valid
    }

    fun invalidateDeviceName() {
        log.d { "invalidateDeviceName"}
        // Every non-Valid validator result is shown as InvalidLength.
        _deviceNameInputState.value = if (validateDeviceName(deviceName.value.orEmpty()) == AuthValidatorResult.Valid) {
            InputState.Valid
        } else {
            InputState.InvalidLength
        }
    }

    fun phoneStatePermissionsGranted() {
        // A later grant reuses the cached list and only suggests a number when the field is empty,
        // so a number the user already typed is kept.
        if (devicePhoneNumbers.isNotEmpty()) {
            log.d { "phoneStatePermissionsGranted: phone numbers already retrieved" }
            if (phoneNumber.value.isNullOrEmpty()) {
                suggestPhoneNumber()
            }
            return
        }
        val phoneNumbers = phoneNumberProvider.getPhoneNumbers()
        log.d { "phoneStatePermissionsGranted: phoneNumbers size: ${phoneNumbers.size}" }
        // When the provider returns nothing, the cache stays empty, so the next grant queries it
        // again.
        if (phoneNumbers.isNotEmpty()) {
            devicePhoneNumbers = phoneNumbers.map {
                removeCountryCode(it)
            }
            suggestPhoneNumber()
        }
    }

    private fun suggestPhoneNumber() {
        // Called only with a non-empty list. Several numbers ask the user to choose; a single one
        // is formatted and filled in.
        if (devicePhoneNumbers.size > 1) {
            _choosePhoneNumberEvent.eventValue = devicePhoneNumbers
        } else { // One phone number available in the device, set it as default
            phoneNumber.value = phoneNumberFormatter.formatPhoneNumber(devicePhoneNumbers[0])
        }
    }

    fun choosePhoneNumber() {
        // isTetheredMode has no initial value and is set by the first OneTalk state, so this
        // expects that state to have arrived.
        val isPaired = isTetheredMode.requireValue()
        // when devices are paired, the user doesn't need to enter the phone number or choose phone number
        if (isPaired || devicePhoneNumbers.size <= 1) return
        _choosePhoneNumberEvent.eventValue = devicePhoneNumbers
    }

    private fun canSubmitInStandalone(phoneNumber: String) : Boolean {
        val enteredNormalizedNumber = phoneNumberFormatter.getNormalizedPhoneNumber(phoneNumber)
        // A match means the normalized entry is contained in a stored number, not that the two are
        // equal.
        val containsPhoneNumber: Boolean = devicePhoneNumbers.any {
            it.contains(enteredNormalizedNumber)
        }
        log.d { "canSubmitInStandalone: $containsPhoneNumber" }
        return containsPhoneNumber
    }

    /**
     * Removes the country code by keeping only the last 10 characters of the phone number.
     */
    private fun removeCountryCode(phoneNumber: String): String {
        // For example, "+15551234567" has length 12, so it starts at index 2 and yields
        // "5551234567". Shorter strings are kept as they are.
        return if (phoneNumber.length > 10) {
            val startRange = phoneNumber.length.minus(10)
            phoneNumber.substring(startRange, phoneNumber.length)
        } else {
            phoneNumber
        }
    }

    /**
     * A null field yields false, so the initial null phone number keeps the action disabled.
     */
    private fun shouldEnableRequestPin(deviceName: String?, phoneNumber: String?): Boolean {
        val isDeviceNameValid = deviceName != null && validateDeviceName(deviceName) == AuthValidatorResult.Valid
        val isPhoneNumberValid = phoneNumber != null && validatePhoneNumber(phoneNumber) == AuthValidatorResult.Valid
        return isDeviceNameValid && isPhoneNumberValid
    }

    /**
     * The mode is taken from the tethered flag at the moment of success. An unset flag counts as
     * standalone.
     */
    private fun updateAppMode() {
        if (isTetheredMode.value == true) {
            sessionSource.saveAppMode(AppMode.TETHERED)
        } else {
            sessionSource.saveAppMode(AppMode.STANDALONE)
        }
    }

    private fun handleError(throwable: Throwable) {
        log.e(throwable) { "handle error" }
        // Input errors carry a result per field. loginState returns to Default, so the screen
        // shows field errors instead of a general error. Failures from the OneTalk stream also
        // come through here.
        if (throwable is LoginInputException) {
            _deviceNameInputState.value = throwable.deviceName.toInputState()
            _phoneNumberInputState.value = throwable.phoneNumber.toInputState()
            _loginState.value = Event(State.Default)
        } else {
            _loginState.value = Event(State.Error(throwable))
        }
    }

    private fun handleOneTalkState(state: OneTalkState) {
        log.d { "handleOneTalkState: state = $state" }
        // Authorized and DifferentMdn both fill in the user's MDN and enable tethered mode.
        // NotInstalled and Unauthorized clear the number and disable it.
        when (state) {
            is OneTalkState.Authorized -> {
                phoneNumber.value = state.userMdn.value
                _isTetheredMode.value = true
            }
            is OneTalkState.DifferentMdn -> {
                phoneNumber.value = state.userMdn.value
                _isTetheredMode.value = true
            }
            is OneTalkState.NotInstalled -> {
                clearMdn()
                _isTetheredMode.value = false
            }
            is OneTalkState.Unauthorized -> {
                // The unauthorized event is raised only when the screen was opened from the
                // splash.
                if(fromSplash) {
                    _oneTalkUnauthorizedEvent.call()
                }
                clearMdn()
                _isTetheredMode.value = false
            }
        }
    }

    fun clearMdn() {
        // Sets an empty string rather than null, so shouldEnableRequestPin still runs the phone
        // validator on it.
        phoneNumber.value = ""
    }

    private fun validateDeviceName(deviceName: String) = loginUseCase.validateDeviceName(deviceName)

    private fun validatePhoneNumber(phoneNumber: String) = loginUseCase.validatePhoneNumber(phoneNumber)
}
