/*
 * Turns each MDN emission from the OneTalk info provider into a OneTalkState by pairing it with a
 * fresh install check and comparing it with the current session. Data passes through two maps and
 * an onEach, and each stage logs at debug level only outside production builds. States take
 * precedence in this order: not installed, different MDN, authorized, unauthorized.
 */
package com.cynerix.domain.onetalk

import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.onetalk.OneTalkInfoProvider
import com.cynerix.local.onetalk.model.UserMdn
import com.cynerix.local.onetalk.model.isActive

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class OneTalkStateUseCase(
    private val oneTalkInfoProvider: OneTalkInfoProvider,
    private val sessionSource: SessionSource,
) {
    private val logger = Logger("OneTalkStateUseCase")

    fun observeOneTalkInfo(): Flow<OneTalkState> {
        // Debug logging is skipped in production builds
        return oneTalkInfoProvider.mdnFlow
            .map {
                if (!Logger.isProductionApp() && LogLevel.Debug >= logger.logLevel()) {
                    logger.print(LogLevel.Debug, null, "isOneTalkInstalled()")
                }
                // The install check runs once per MDN emission, so a change in install status
                // shows up only when mdnFlow next emits.
                Pair(oneTalkInfoProvider.isOneTalkInstalled(), it)
            }
            .map {
                if (!Logger.isProductionApp() && LogLevel.Debug >= logger.logLevel()) {
                    logger.print(
                        LogLevel.Debug,
                        null,
                        "mapState(isAppInstalled=${it.first} , userMdn=${it.second.mdn})"
                    )
                }
                mapState(it.first, it.second)
            }
            .onEach {
                if (!Logger.isProductionApp() && LogLevel.Debug >= logger.logLevel()) {
                    logger.print(LogLevel.Debug, null, "STATE: $it")
                }
            }
    }

    /**
     * DifferentMdn is tested before Authorized because both need an active userMdn.
     */
    private fun mapState(isAppInstalled: Boolean, userMdn: UserMdn): OneTalkState {
        return when {
            !isAppInstalled -> OneTalkState.NotInstalled
            areMdnsDifferent(userMdn) -> OneTalkState.DifferentMdn(userMdn.mdn!!.secure)
            userMdn.isActive() -> OneTalkState.Authorized(userMdn.mdn!!.secure)
            else -> OneTalkState.Unauthorized
        }
    }

    /**
     * A null session MDN counts as a match; for example, session "555" against OneTalk "777" gives
     * true.
     */
    private fun areMdnsDifferent(userMdn: UserMdn) =
        userMdn.isActive() && sessionSource.isActiveSession() &&
            sessionSource.userMdn.let { it != null && it != userMdn.mdn.toString() }
}
