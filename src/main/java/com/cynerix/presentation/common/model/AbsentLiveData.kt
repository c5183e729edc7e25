/*
 * LiveData that is never given a value, so its observers are never called.
 */
package com.cynerix.presentation.common.model

import androidx.lifecycle.LiveData

class AbsentLiveData<T> private constructor() : LiveData<T>() {
    companion object {
        fun <T> create(): AbsentLiveData<T> = AbsentLiveData()
    }
}
