/*
 * Drives the PIN entry screen. The view writes pinText, and canSubmitPin is true only when the
 * text passes the use case's validation and the input state is Valid. Submit sends the PIN in
 * viewModelScope. Results go out as events in pinState, moving from Loading to Success or Error. A
 * PinInputException instead updates pinInputState and returns pinState to Default, and
 * resetPinState sets the input state back to Valid.
 */
package com.cynerix.presentation.auth.pin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.auth.PinInputException
import com.cynerix.domain.auth.usecase.PinUseCase
import com.cynerix.domain.auth.utils.AuthValidatorResult
import com.cynerix.domain.common.model.Resource
import com.cynerix.presentation.auth.InputState
import com.cynerix.presentation.auth.toInputState
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.base.BaseViewModel
import com.cynerix.presentation.common.model.State
import com.cynerix.presentation.common.util.Transform
import com.cynerix.presentation.common.util.requireValue
import kotlinx.coroutines.launch

class PinViewModel(private val pinUseCase: PinUseCase) : BaseViewModel("PinViewModel") {

    // INPUT

    val pinText = MutableLiveData<String>(null)
    private val _pinInputState = MutableLiveData<InputState>(InputState.Valid)

    // OUTPUT

    val pinInputState: LiveData<InputState> = _pinInputState
    private val _pinState = MutableLiveData<Event<State<Unit>>>(Event(State.Default))
    val pinState: LiveData<Event<State<Unit>>> = _pinState

    /**
     * A null pinText is validated as an empty string.
     */
    val canSubmitPin: LiveData<Boolean> = Transform.combine(pinText, pinInputState) { text, inputState ->
        pinUseCase.validatePin(text.orEmpty()) is AuthValidatorResult.Valid
                && inputState is InputState.Valid
    }

    fun submit() {
        // Debug logging is skipped in production builds
        val level = LogLevel.Debug
        if (!Logger.isProductionApp() && level >= log.logLevel()) {
            log.print(level, null, "submit")
        }
        viewModelScope.launch {
            // Loading is set before the suspending send, so observers see it while the request is
            // pending.
            _pinState.value = Event(State.Loading)
            val sendPinResponse = pinUseCase.sendPin(pinText.requireValue())
            when (sendPinResponse) {
                is Resource.Success -> _pinState.value = Event(State.Success(Unit))
                is Resource.Error -> handleError(sendPinResponse.error)
            }
        }
    }

    fun resetPinState() {
        val level = LogLevel.Debug
        if (!Logger.isProductionApp() && level >= log.logLevel()) {
            log.print(level, null, "resetPinState")
        }
        _pinInputState.value = InputState.Valid
    }

    // ERROR HANDLING

    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is PinInputException -> {
                // A PinInputException is shown as an error on the field rather than on the screen,
                // so pinState goes back to Default instead of Error.
                _pinInputState.value = throwable.error.toInputState()
                _pinState.value = Event(State.Default)
            }
            else -> {
                _pinState.value = Event(State.Error(throwable))
            }
        }
    }
}
