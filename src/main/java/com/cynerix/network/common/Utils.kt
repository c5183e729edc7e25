/*
 * Turns a failed Retrofit response into a NetworkServerError, parsing the error body with Moshi
 * when there is one, and always stores the HTTP status code.
 */
package com.cynerix.network.common

import com.cynerix.network.common.model.NetworkServerError
import com.squareup.moshi.Moshi
import retrofit2.Response

fun Response<*>.toNetworkError(moshi: Moshi): NetworkServerError {
    val data = errorBody()?.string()
    val errorResponseBodyData = if (data.isNullOrEmpty()) {
        NetworkServerError()
    } else {
        NetworkServerError.fromErrorBody(moshi, data)
    }
    errorResponseBodyData.code = code()
    return errorResponseBodyData
}
