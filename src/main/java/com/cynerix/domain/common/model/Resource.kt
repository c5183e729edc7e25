/*
 * Success or error result; mapSuccess transforms only Success data and returns an Error unchanged,
 * which compiles because Error is Resource<Nothing>.
 */
package com.cynerix.domain.common.model

sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val error: Throwable) : Resource<Nothing>()
}

inline fun <T, V> Resource<T>.mapSuccess(func: (T) -> V): Resource<V> =
    when (this) {
        is Resource.Error -> this
        is Resource.Success -> Resource.Success(func(data))
    }
