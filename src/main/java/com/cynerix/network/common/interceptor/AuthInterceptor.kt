/*
 * Adds a bearer Authorization header from the session's stored token to outgoing requests. A
 * request that already has a non-empty Authorization header is left as it is, and while no token
 * is stored the request goes out unchanged with a warning logged.
 */
package com.cynerix.network.common.interceptor

import com.cynerix.common.HEADER_AUTHORIZATION
import com.cynerix.common.bearerToken
import com.cynerix.data.logger.Logger
import com.cynerix.domain.user.SessionSource
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val sessionSource: SessionSource) : Interceptor {

    private val log = Logger("AuthInterceptor")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val authorizationHeader = request.header(HEADER_AUTHORIZATION)
        // A header the caller set itself is never replaced.
        if (authorizationHeader.isNullOrEmpty().not()) {
            log.w("${request.method} --> ${request.url} already has Authorization header")
            return chain.proceed(request)
        }

        // A null token is treated as empty, so a missing session sends the request without
        // authorization.
        val token = sessionSource.token.orEmpty()
        return if (token.isEmpty()) {
            log.w("Token is empty")
            chain.proceed(request)
        } else {
            chain.proceed(
                chain.request().newBuilder()
                    .addHeader(HEADER_AUTHORIZATION, bearerToken(token))
                    .build()
            )
        }
    }
}
