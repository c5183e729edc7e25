/*
 * Refreshes the access token when OkHttp asks for credentials after a rejected response, and
 * returns a retry request or null to give up. A request is retried only while its refresh_count
 * header is missing or below one. Under a class-wide lock a shared state decides what happens:
 * Default starts a blocking refresh through AuthAPI and saves the new tokens, Done reuses the
 * stored token, and InProgress or Error give up. Each refresh attempt posts a main-thread task
 * that sets the state back to Default two minutes later.
 */
package com.cynerix.network.common

import android.os.Handler
import android.os.Looper
import com.cynerix.common.HEADER_AUTHORIZATION
import com.cynerix.common.bearerToken
import com.cynerix.data.logger.Logger
import com.cynerix.domain.user.SessionSource
import com.cynerix.network.auth.AuthAPI
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
    private val sessionSource: SessionSource,
    apiDelegate: () -> AuthAPI
) : Authenticator {

    private val log = Logger("TokenAuthenticator")

    /**
     * The delegate runs only on first use, which is the first refresh, not when this authenticator
     * is built.
     */
    private val authAPI by lazy(apiDelegate)

    /**
     * Volatile because the reset task writes this on the main thread while OkHttp threads read and
     * write it under the lock.
     */
    @Volatile
    private var state: AuthenticatorState = AuthenticatorState.Default

    private val handler = Handler(Looper.getMainLooper())

    // Allows a new refresh attempt once the timeout has passed
    private val resetStateTask = Runnable {
        state = AuthenticatorState.Default
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        val refreshToken = sessionSource.refreshToken
        // Without a refresh token nothing can be renewed, so OkHttp gets null and hands back the
        // original response.
        if (refreshToken.isNullOrEmpty()) {
            log.w("Refresh token is null or empty")
            return null
        }

        if (canRefresh(response.request)) {
            // The lock is the class object, so every instance shares it and concurrent
            // authentication calls run one at a time.
            synchronized(TokenAuthenticator::class) {
                return when (state) {
                    is AuthenticatorState.InProgress -> {
                        null
                    }

                    is AuthenticatorState.Done -> {
                        // An earlier refresh in this window already stored a token, so the request
                        // is retried with it, or with an empty bearer value if none is stored.
                        val token = sessionSource.token
                        applyNewToken(response, token.orEmpty())
                    }

                    is AuthenticatorState.Default -> {
                        // Set before the network call so that a thrown exception leaves the state
                        // at InProgress rather than Default.
                        state = AuthenticatorState.InProgress
                        try {
                            createRefreshTokenRequest(response, refreshToken)
                        } finally {
                            // Runs on success, failure and exception alike, so every attempt
                            // starts the two-minute reset countdown.
                            scheduleResetStateTask()
                        }
                    }

                    is AuthenticatorState.Error -> {
                        null
                    }
                }
            }
        } else {
            return null
        }
    }

    // A request may only be retried if it has no refresh count yet or a count below one
    private fun canRefresh(request: Request): Boolean {
        val refreshCountHeader = request.header(HEADER_REFRESH_COUNT)
        // For example, a missing header or "0" allows a retry, while "1", which applyNewToken
        // sets, stops a second one.
        return refreshCountHeader.isNullOrEmpty() || refreshCountHeader.toInt() < 1
    }

    private fun createRefreshTokenRequest(response: Response, refreshToken: String): Request? {
        // authenticate is synchronous, so this blocks the calling OkHttp thread until the suspend
        // call returns.
        val refreshResponse = runBlocking {
            authAPI.refreshToken(bearerToken(refreshToken))
        }
        return if (refreshResponse.isSuccessful) {
            val refreshResponseBody = refreshResponse.body()!!
            with(sessionSource) {
                // All three values are saved before the state becomes Done, so later Done calls
                // read the new token.
                saveToken(refreshResponseBody.accessToken.value)
                saveRefreshToken(refreshResponseBody.refreshToken.value)
                saveExpirationTime(refreshResponseBody.expirationDate)
            }
            state = AuthenticatorState.Done
            applyNewToken(response, refreshResponseBody.accessToken.value)
        } else {
            state = AuthenticatorState.Error
            null
        }
    }

    private fun applyNewToken(
        response: Response,
        accessToken: String
    ): Request {
        return response.request.newBuilder()
            .removeHeader(HEADER_AUTHORIZATION)
            .addHeader(HEADER_AUTHORIZATION, bearerToken(accessToken))
            .header(HEADER_REFRESH_COUNT, "1")
            .build()
    }

    private fun scheduleResetStateTask() {
        handler.postDelayed(
            resetStateTask,
            RESET_STATE_TIMEOUT
        )
    }

    sealed class AuthenticatorState {
        object Default : AuthenticatorState()
        object InProgress : AuthenticatorState()
        object Done : AuthenticatorState()
        object Error : AuthenticatorState()
    }

    companion object {
        const val HEADER_REFRESH_COUNT = "refresh_count"
        /**
         * 2 × 60 × 1000 = 120000 ms, which is two minutes.
         */
        private const val RESET_STATE_TIMEOUT = (2 * 60 * 1000).toLong()
    }
}
