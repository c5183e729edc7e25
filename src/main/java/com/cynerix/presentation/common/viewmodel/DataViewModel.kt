/*
 * Turns a subclass-supplied flow of UseCaseData into LiveData for one-shot errors, loading and
 * refreshing flags and the data. init starts a single collection in viewModelScope, which ends
 * when the ViewModel is cleared; subclasses may also push data through setData.
 */
package com.cynerix.presentation.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import com.cynerix.domain.common.usecase.UseCaseData
import com.cynerix.presentation.common.Event
import com.cynerix.presentation.common.EventLiveData
import com.cynerix.presentation.common.base.BaseViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Can be used to load and observe data.
 */
abstract class DataViewModel<T>(tag: String) : BaseViewModel(tag) {

    private val _errors = EventLiveData<Throwable>()
    val errors: LiveData<Event<Throwable>> = _errors
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    private val _data = MutableLiveData<T>()
    /**
     * Observers only hear about values that differ from the previous one, so an equal emission
     * causes no redraw.
     */
    val data: LiveData<T> = _data.distinctUntilChanged()

    /**
     * Guards init so repeated calls never launch a second collection.
     */
    private var isInitialized = false

    abstract fun observe(): Flow<UseCaseData<T>>

    fun init() {
        if (isInitialized) return
        isInitialized = true
        startObserving()
    }

    private fun startObserving() {
        log.d { "startObserving" }
        viewModelScope.launch {
            observe()
                .onEach { data ->
                    data.error?.let { _errors.eventValue = it }
                    // Loading means nothing has arrived yet: data null and error null gives true,
                    // while an error or any data gives false.
                    _isLoading.value = data.data == null && data.error == null
                    _isRefreshing.value = data.isRefreshing
                    _data.value = data.data
                }
                .collect()
        }
    }

    protected fun setData(value: T?) {
        _data.value = value
    }
}
