package com.cynerix

import com.cynerix.domain.user.SessionSource
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class SignInTest : AppTest() {

    @Test
    fun signsInWithTheDialersNumberAndPin() {
        tethered()
        val activity = launch()
        activity.awaitDestination("login_fragment")
        Host.until { activity.text(R.id.loginPhoneNumberEditText).filter { it.isDigit() } == ACCOUNT }
        activity.type(R.id.loginDeviceNameEditText, "Test phone")
        activity.tap(R.id.loginRequestPinButton)
        activity.awaitDestination("pin_fragment")
        activity.type(R.id.pinFragmentEditText, PIN)
        activity.tap(R.id.pinFragmentSubmitButton)
        activity.awaitDestination("call_history_fragment")
        assertTrue(GlobalContext.get().get<SessionSource>().isActiveSession())
        assertTrue(server.state.accessTokens.values.any { it.mdn == ACCOUNT && it.deviceId == "0123456789abcdef" })
    }
}
