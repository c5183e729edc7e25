/*
 * Seeds the session store as an earlier sign-in would have left it, then starts the app and checks
 * the tokens on both sides. storedSession issues real tokens from the server's state for this
 * device's id. The server accepts those tokens unless a test removes them from accessTokens or
 * refreshTokens. minutes sets the expiry, and a negative value gives one already past. Each test
 * then launches and waits either for the call history or for the Session expired dialog followed
 * by the login screen.
 */
package com.cynerix

import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.SystemInfo
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import stubserver.str

/** Staying signed in: a start with a stored session, token refresh, and a refresh the backend refuses. */
class SessionTest : AppTest() {

    private val session get() = GlobalContext.get().get<SessionSource>()

    /** The session an earlier tethered sign-in of this device left, its access token valid for [minutes]. */
    private fun storedSession(minutes: Long): Pair<String, String> {
        tethered()
        // The tokens are keyed to the device id the app itself reports, so the server's record
        // matches the device that will refresh them.
        val tokens = server.state.issueTokens(ACCOUNT, GlobalContext.get().get<SystemInfo>().deviceId)
        val access = tokens.str("access_token")!!
        val refresh = tokens.str("refresh_token")!!
        with(session) {
            saveUserMdn(ACCOUNT)
            saveLatestLoggedInMdn(ACCOUNT)
            saveDeviceName("Test phone")
            saveAppMode(AppMode.TETHERED)
            saveToken(access)
            saveRefreshToken(refresh)
            saveExpirationTime(ZonedDateTime.now().plusMinutes(minutes))
        }
        return access to refresh
    }

    @Test
    fun aStoredSessionStartsWithoutLoginAndA401RefreshesItsToken() {
        val (access, refresh) = storedSession(60)
        // The expiry is an hour ahead, so the app uses this token as it is; only the server's 401
        // can make it refresh.
        server.state.accessTokens.remove(access) // the backend no longer takes it
        launch().awaitDestination("call_history_fragment")
        assertNotEquals(access, session.token)
        assertTrue(session.token in server.state.accessTokens)
        assertFalse(refresh in server.state.refreshTokens)
        // The refresh rotated the token: the old refresh token is gone, and exactly one remains,
        // the one the app now holds.
        assertEquals(session.refreshToken, server.state.refreshTokens.keys.single())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAtStart() {
        val (access, _) = storedSession(-1)
        launch().awaitDestination("call_history_fragment")
        assertNotEquals(access, session.token)
        assertTrue(session.isActiveSession())
    }

    @Test
    fun aRefusedRefreshShowsTheUnauthorizedDialogAndLeadsToLogin() {
        storedSession(-1)
        server.state.refreshTokens.clear()
        val activity = launch()
        awaitDialog("Session expired").press()
        activity.awaitDestination("login_fragment")
        // After the refusal the stored refresh token reads as empty, and the session is no longer
        // active.
        assertEquals("", session.refreshToken)
        assertFalse(session.isActiveSession())
    }

    @Test
    fun a401WhoseRefreshIsRefusedEndsTheSessionToo() {
        storedSession(60)
        // With both maps cleared, the access token is refused while still in date, and the refresh
        // that follows is refused too.
        server.state.accessTokens.clear()
        server.state.refreshTokens.clear()
        val activity = launch()
        awaitDialog("Session expired").press()
        activity.awaitDestination("login_fragment")
        assertEquals("", session.refreshToken)
    }
}
