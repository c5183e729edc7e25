/*
 * ViewModel base that builds a Logger from the given tag and writes a debug line at creation and
 * when cleared.
 */
package com.cynerix.presentation.common.base

import androidx.lifecycle.ViewModel

import com.cynerix.data.logger.Logger

abstract class BaseViewModel(tag: String): ViewModel() {

    val log = Logger(tag)

    init {
        log.d { "init" }
    }

    override fun onCleared() {
        super.onCleared()
        log.d { "onCleared" }
    }
}
