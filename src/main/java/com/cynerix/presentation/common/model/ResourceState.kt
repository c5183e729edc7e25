/*
 * Three-way result of a load, where Error can carry extra userData beside its Throwable.
 */
package com.cynerix.presentation.common.model

sealed class ResourceState<out T> {
    object Loading : ResourceState<Nothing>()
    class Success<T>(val data: T) : ResourceState<T>()
    class Error(val error: Throwable, val userData: Any? = null) : ResourceState<Nothing>()
}
