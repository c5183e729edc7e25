/*
 * Walks the sign-in flow through the real screens: the login form, the PIN screen, the permissions
 * intro for standalone use, and the debug options. Tethered tests take the number from the dialer
 * and only type a device name. The standalone test denies the phone permissions and offers the
 * SIM's number through shadowed telephony services. Error cases come from the server side:
 * stopping it, clearing its PIN requests or lowering the device limit. Each test then waits for
 * the screen, error text or dialog the app shows. toPin and enterPin are the shared steps: request
 * a PIN, then tap the field, type and submit.
 */
package com.cynerix

import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_PHONE_NUMBERS
import android.Manifest.permission.READ_PHONE_STATE
import android.content.DialogInterface
import android.os.SystemClock
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.user.SessionSource
import com.cynerix.network.common.url.AppUrlProvider
import com.cynerix.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

class SignInTest : AppTest() {

    @Test
    fun signsInWithTheDialersNumberAndPin() {
        tethered()
        val activity = launch()
        activity.awaitDestination("login_fragment")
        // The field may be formatted, so only its digits are compared with the account.
        Host.until { activity.text(R.id.loginPhoneNumberEditText).filter { it.isDigit() } == ACCOUNT }
        activity.type(R.id.loginDeviceNameEditText, "Test phone")
        activity.tap(R.id.loginRequestPinButton)
        activity.awaitDestination("pin_fragment")
        activity.type(R.id.pinFragmentEditText, PIN)
        activity.tap(R.id.pinFragmentSubmitButton)
        activity.awaitDestination("call_history_fragment")
        assertTrue(GlobalContext.get().get<SessionSource>().isActiveSession())
        // The device id is the fallback ANDROID_ID that HostShadowSecure returns, which shows the
        // app sent this device's id.
        assertTrue(server.state.accessTokens.values.any { it.mdn == ACCOUNT && it.deviceId == "0123456789abcdef" })
    }

    @Test
    fun standaloneAsksForThePhonePermissionsAndTakesOnlyTheSimsNumber() {
        val phone = arrayOf(READ_PHONE_STATE, READ_PHONE_NUMBERS, READ_CALL_LOG)
        // Denying the permissions first makes the app start on the permissions screen.
        shadowOf(app).denyPermissions(*phone)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setNumber("+1$ACCOUNT").buildSubscriptionInfo()
        )
        // A SIM ready in slot 0, together with its active subscription, lets the app read the
        // SIM's number.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(0, TelephonyManager.SIM_STATE_READY)
        val activity = launch()
        activity.awaitDestination("permissions_fragment")
        val list = activity.view(R.id.permissions_intro_fragment_rv_permissions)
        val submit = activity.view(R.id.permissions_intro_fragment_btn_submit)
        // The permission list stays hidden until the submit button is first pressed.
        assertFalse(list.isShown)
        activity.tap(R.id.permissions_intro_fragment_btn_submit)
        Host.until { Host.texts(list).containsAll(listOf("Phone state", "Call logs")) }
        assertEquals("Continue", activity.text(R.id.permissions_intro_fragment_btn_submit))
        // Continue stays disabled until the permissions come back granted.
        assertFalse(submit.isEnabled)
        // The system's permission dialog: the user allows all.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*phone)
        // Replays the system's answer: an all-zero IntArray means PERMISSION_GRANTED for each
        // requested permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        Host.until { submit.isEnabled }
        activity.tap(R.id.permissions_intro_fragment_btn_submit)
        activity.awaitDestination("login_fragment")
        // The SIM's +1 number appears in the field without its country code and formatted with
        // dots.
        Host.until { activity.text(R.id.loginPhoneNumberEditText) == "202.555.0143" }
        activity.type(R.id.loginDeviceNameEditText, "Test phone")
        activity.type(R.id.loginPhoneNumberEditText, "2025550199")
        activity.tap(R.id.loginRequestPinButton)
        // A number other than the SIM's is refused on the device: the screen stays on login and no
        // PIN request reaches the server.
        assertEquals("login_fragment", activity.destination)
        assertTrue(server.state.pinRequests.isEmpty())
        activity.type(R.id.loginPhoneNumberEditText, ACCOUNT)
        activity.tap(R.id.loginRequestPinButton)
        activity.awaitDestination("pin_fragment")
        activity.type(R.id.pinFragmentEditText, PIN)
        activity.tap(R.id.pinFragmentSubmitButton)
        activity.awaitDestination("call_history_fragment")
        assertEquals(AppMode.STANDALONE, GlobalContext.get().get<SessionSource>().appMode)
    }

    @Test
    fun loginShowsItsErrorsWhereTheCodeShowsThem() {
        tethered("2025550199")
        val activity = launch()
        activity.awaitDestination("login_fragment")
        // Tethered with another number, the field is filled with that number.
        Host.until { activity.text(R.id.loginPhoneNumberEditText) == "202.555.0199" }
        val button = activity.view(R.id.loginRequestPinButton)
        val name = activity.view(R.id.loginDeviceNameEditText)
        // The button is disabled while the device name is still empty.
        assertFalse(button.isEnabled)
        name.requestFocus()
        // Giving focus to the name field and taking it away is what makes its error show.
        name.clearFocus()
        Host.until { activity.view(R.id.loginDeviceNameErrorText).isShown }
        activity.type(R.id.loginDeviceNameEditText, "Test phone")
        // Six digits are too few for a phone number, so the button stays disabled.
        activity.type(R.id.loginPhoneNumberEditText, "202555")
        assertFalse(button.isEnabled)
        activity.type(R.id.loginPhoneNumberEditText, "2025550199")
        assertTrue(button.isEnabled)
        activity.tap(R.id.loginRequestPinButton)
        // This number is well-formed but not one the server knows, so the error comes back from
        // the request.
        Host.until { activity.view(R.id.loginPhoneNumberErrorText).isShown }
        assertEquals(activity.getString(R.string.login_error_text_wrong_number), activity.text(R.id.loginPhoneNumberErrorText))

        activity.type(R.id.loginPhoneNumberEditText, ACCOUNT)
        // With the server down, the request ends in the no-connection dialog. Restarting the
        // server before pressing lets the retry reach the PIN screen.
        server.stop()
        activity.tap(R.id.loginRequestPinButton)
        val retry = awaitDialog("No internet connection")
        server.start()
        retry.press()
        activity.awaitDestination("pin_fragment")
    }

    @Test
    fun wrongPinsCountTowardsTheAttemptsLimitButNetworkFailuresDoNot() {
        val activity = toPin()
        activity.enterPin("111111")
        // The first wrong PIN shows an error and counts as one attempt.
        Host.until { activity.view(R.id.pinFragmentErrorText).isShown }
        server.stop()
        activity.enterPin("222222")
        // The network failure is dismissed with the negative button and must not count as an
        // attempt.
        awaitDialog("No internet connection").press(DialogInterface.BUTTON_NEGATIVE)
        server.start()
        activity.enterPin("333333")
        Host.until { activity.view(R.id.pinFragmentErrorText).isShown }
        // Two attempts have counted so far (111111 and 333333). 444444 makes three and ends in Too
        // many attempts; had the network failure counted, that would have come one PIN earlier.
        assertEquals("pin_fragment", activity.destination)
        activity.enterPin("444444")
        awaitDialog("Too many attempts").press()
        activity.awaitDestination("login_fragment")
        // With a new PIN: a wrong one disables Continue until the field is tapped again, and the right one signs in.
        activity.tap(R.id.loginRequestPinButton)
        activity.awaitDestination("pin_fragment")
        activity.enterPin("555555")
        Host.until { activity.view(R.id.pinFragmentErrorText).isShown }
        assertFalse(activity.view(R.id.pinFragmentSubmitButton).isEnabled)
        activity.enterPin(PIN)
        activity.awaitDestination("call_history_fragment")
    }

    @Test
    fun anExpiredPinAndTheDeviceLimitEndInTheirDialogs() {
        val activity = toPin()
        // With the server's PIN requests cleared, the correct PIN is answered as expired.
        server.state.pinRequests.clear()
        activity.enterPin(PIN)
        awaitDialog("PIN expired").press()
        activity.awaitDestination("login_fragment")
        // Lowering the limit to 2 makes the server refuse this device, so no access token is
        // issued.
        server.state.account(ACCOUNT)!!["maxDevices"] = 2
        activity.tap(R.id.loginRequestPinButton)
        activity.awaitDestination("pin_fragment")
        activity.enterPin(PIN)
        awaitDialog("Device limit reached").press()
        activity.awaitDestination("login_fragment")
        assertTrue(server.state.accessTokens.isEmpty())
    }

    @Test
    fun debugOptionsChangeTheBaseUrlTheAppTalksTo() {
        val urls = GlobalContext.get().get<AppUrlProvider>()
        // Starting on https makes the first request fail, so the PIN request at the end succeeds
        // only if the base URL saved in the debug options took effect.
        urls.updateBaseUrl(Host.BASE_URL.replace("http:", "https:")) // nothing answers https here
        tethered()
        val activity = launch()
        activity.awaitDestination("login_fragment")
        // Tapping the version text opens the debug options.
        activity.tap(R.id.loginAppVersionTextView)
        activity.awaitDestination("debug_options_fragment")
        assertEquals(urls.baseUrl(), activity.text(R.id.debug_options_base_url_edit_text))
        activity.type(R.id.debug_options_base_url_edit_text, "backend.example")
        activity.tap(R.id.debug_options_base_url_save_button)
        // The test checks Host.seen because the validation message may disappear before the check
        // runs.
        Host.until { Host.seen.any { it.startsWith("Url should have scheme") } }
        activity.type(R.id.debug_options_base_url_edit_text, Host.BASE_URL)
        activity.tap(R.id.debug_options_base_url_save_button)
        Host.until { urls.baseUrl() == Host.BASE_URL }
        activity.onBackPressedDispatcher.onBackPressed()
        // Back returns to login; the wait lasts until its name field exists again.
        Host.until { activity.findViewById<View>(R.id.loginDeviceNameEditText) != null }
        activity.type(R.id.loginDeviceNameEditText, "Test phone")
        activity.tap(R.id.loginRequestPinButton)
        activity.awaitDestination("pin_fragment")
    }

    private fun MainActivity.view(id: Int): View = findViewById(id)!!

    /** Starts tethered and requests a PIN for the dialer's number. */
    private fun toPin(): MainActivity {
        tethered()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true) // as a phone's screen is when tapped
        val activity = launch()
        // The test waits for both the login screen and the number filled from the dialer, so the
        // PIN request goes out with that number.
        Host.until { activity.destination == "login_fragment" && activity.text(R.id.loginPhoneNumberEditText).isNotEmpty() }
        activity.type(R.id.loginDeviceNameEditText, "Test phone")
        activity.tap(R.id.loginRequestPinButton)
        activity.awaitDestination("pin_fragment")
        return activity
    }

    /** The user taps the PIN field (which clears its error), types the PIN and submits. */
    private fun MainActivity.enterPin(pin: String) {
        val field = view(R.id.pinFragmentEditText)
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same time and point make one tap near the field's corner,
        // dispatched straight to the field.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { field.dispatchTouchEvent(MotionEvent.obtain(time, time, it, 1f, 1f, 0)) }
        type(R.id.pinFragmentEditText, pin)
        tap(R.id.pinFragmentSubmitButton)
    }
}
