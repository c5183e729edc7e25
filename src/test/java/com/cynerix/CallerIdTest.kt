/*
 * Drives caller identification end to end under Robolectric. Each test sends either the host's
 * phone-state broadcasts or DialerStandIn's call-state, search and history broadcasts, then checks
 * the effects in posted notifications, the stored call history, the screen a notification opens,
 * or the shared-data provider. Robolectric only records started services, so runStartedServices
 * must build and run them before any effect can be awaited. Each test first signs in standalone,
 * with the SIM's number filled into login, or tethered through the dialer. It then waits for
 * contacts to sync, because lookups by number need them.
 */
package com.cynerix

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.cynerix.common.applicationId
import com.cynerix.domain.callhistory.CallHistoryRepository
import com.cynerix.domain.callhistory.CallType
import com.cynerix.local.contact.ContactsDao
import com.cynerix.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import stubdialer.DialerStandIn

/**
 * Caller identification and the dialer pairing: broadcasts sent as the host or the dialer
 * sends them, to the notification, the screen it opens, the stored history or the provider's answer.
 */
class CallerIdTest : AppTest() {

    /**
     * The shadow is fetched again on each read, so polling lambdas always see the current list of
     * posted notifications.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * A notification without a title yields the string "null" here, so it never matches a real
     * title passed to awaitNotification.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /**
     * Each read blocks on an IO query, so every Host.until condition that uses calls re-queries
     * the repository rather than reusing a snapshot.
     */
    private val calls get() = runBlocking(Dispatchers.IO) { GlobalContext.get().get<CallHistoryRepository>().getAllCalls() }

    /**
     * Number lookups and the notification titles built from them depend on the synced contacts, so
     * every sign-in helper ends here.
     */
    private fun awaitContacts() = Host.until { runBlocking { GlobalContext.get().get<ContactsDao>().getContacts().isNotEmpty() } }

    /**
     * Returns the dialer after sign-in and the contact sync, so tests can send its broadcasts
     * straight away.
     */
    private fun signInTethered() = tethered().also { signIn(it); awaitContacts() }

    /** Signs in without the dialer, with the SIM holding the account's number. */
    private fun signInStandalone() {
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setNumber("+1$ACCOUNT").buildSubscriptionInfo()
        )
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(0, TelephonyManager.SIM_STATE_READY)
        val activity = launch()
        Host.until { activity.destination == "login_fragment" && activity.text(R.id.loginPhoneNumberEditText).isNotEmpty() }
        activity.type(R.id.loginDeviceNameEditText, "Test phone")
        activity.tap(R.id.loginRequestPinButton)
        // Login, then the PIN screen, then the call history: each step waits for its destination
        // before typing, because the fields only exist once the fragment is shown.
        activity.awaitDestination("pin_fragment")
        activity.type(R.id.pinFragmentEditText, PIN)
        activity.tap(R.id.pinFragmentSubmitButton)
        activity.awaitDestination("call_history_fragment")
        awaitContacts()
    }

    /** The host's phone-state broadcast; the service it starts is run as the host would. */
    private fun phoneState(state: String, number: String) {
        // Carries both the state and the incoming number, as the host's receiver reads them; the
        // same number is reused across a ring and its off-hook to form one call.
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
        // Lets the receiver run and queue its service before the queue is drained.
        Host.idle(100)
        runStartedServices()
    }

    /** Runs each service that the broadcasts started, as the host would; returns how many. */
    private fun runStartedServices(): Int {
        // Drains the started-service queue until it is empty. The returned count lets tests assert
        // 0 when a broadcast should have started nothing.
        var count = 0
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return count
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            // startCommand(0, 1) runs onStartCommand with no flags and start id 1; the 300 ms idle
            // lets its work advance before the next intent is taken.
            Robolectric.buildService(type, intent).create().startCommand(0, 1)
            count++
            Host.idle(300)
        }
    }

    /**
     * Services are run first because the dialer's broadcasts only queue them. The method then
     * polls for up to 15 000 ms for a notification whose title matches exactly.
     */
    private fun awaitNotification(title: String): Notification {
        runStartedServices()
        val found = { notifications.allNotifications.firstOrNull { it.title() == title } }
        Host.until(15_000) { found() != null }
        return found()!!
    }

    /** Taps a notification: its content intent starts the app's activity. */
    private fun open(notification: Notification): MainActivity {
        // The shadow keeps the intent wrapped by the PendingIntent, so building the activity from
        // it reproduces a tap on the notification.
        val intent: Intent = shadowOf(notification.contentIntent).savedIntent
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { Host.idle(500) }
    }

    @Test
    fun nativeCallIsStoredAndItsSeveralMatchesOpenThePicker() {
        signInStandalone()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "2025550100")
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "2025550100")
        // The title shows the raw number, not a name; opening it leads to the picker for several
        // matching contacts rather than to one contact.
        val notification = awaitNotification("Call from 2025550100")
        assertEquals(CallType.INCOMING, calls.single().type)
        open(notification).awaitDestination("multiple_contacts_fragment")
    }

    @Test
    fun dialerCallIsStoredAndNotifiedAndOpensTheContact() {
        val dialer = signInTethered()
        val now = System.currentTimeMillis()
        dialer.sendCallState("OUTGOING_CALL", "4155550134", now)
        val notification = awaitNotification("Call from Lena Park")
        assertEquals("4155550134", calls.single().mdn.value)
        // shown together, each notification opens its own contact
        dialer.sendCallState("OUTGOING_CALL", "2025550192", now + 60_000)
        val later = awaitNotification("Call from Omar Haddad")
        // The older notification is opened only after the newer one is posted, so this checks that
        // its intent still carries its own contact id.
        assertEquals("g-1003", open(notification).openedContact())
        assertEquals("g-1002", open(later).openedContact())
    }

    private fun MainActivity.openedContact(): String? {
        awaitDestination("contact_details_fragment")
        // The contact id is read back from the arguments of the current back-stack entry.
        return navController.currentBackStackEntry!!.arguments!!.getString("contactId")
    }

    @Test
    fun dialerSearchNotifiesNoneOneOrSeveral() {
        val dialer = signInTethered()
        // With no match, the notification says there is no information; "+1" followed by ten
        // digits still matches the stored ten-digit number on the next search.
        dialer.sendSearch("3125550000")
        awaitNotification("No information available")
        dialer.sendSearch("+14155550134")
        awaitNotification("Call from Lena Park")
        dialer.sendSearch("2025550100")
        open(awaitNotification("Several contacts match your calls")).awaitDestination("select_contact_fragment")
    }

    @Test
    fun dialerHistoryIsImportedWhenRetrieved() {
        val dialer = signInTethered()
        val now = System.currentTimeMillis()
        dialer.history += DialerStandIn.HistoryCall("INCOMING", "4155550134", now - 60_000)
        dialer.history += DialerStandIn.HistoryCall("OUTGOING", null, now)
        dialer.sendCallHistoryRetrieved()
        Host.until { calls.size == 2 }
        assertEquals(setOf("4155550134", "Anonymous"), calls.map { it.mdn.value }.toSet())
    }

    @Test
    fun sessionStateIsPublishedAndFollowsTheDialersNumber() {
        val dialer = signInTethered()
        val uri = Uri.parse("content://${applicationId()}.sharedDataProvider/session")
        // Reads isSessionActive from the first row of the session cursor: 1 while the dialer
        // session is active, 0 after it ends.
        fun published() = runBlocking(Dispatchers.IO) {
            app.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getInt(it.getColumnIndex("isSessionActive")) }
        }
        var changes = 0
        // With a null handler, onChange is called on the notifying thread, so the counter shows
        // whether the provider signalled the change.
        app.contentResolver.registerContentObserver(uri, false, object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) { changes++ }
        })
        Host.until { published() == 1 }
        // A new dialer number raises a dialog; pressing it ends the session, which must both
        // publish 0 and notify the observer.
        dialer.mdn = "2025550199"
        awaitDialog("Dialer number changed").press()
        Host.until { published() == 0 }
        Host.until { changes > 0 }
    }

    @Test
    fun nativeCallStatesMissedOutgoingAndAnsweredCalls() {
        signInStandalone()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "4155550134")
        // A ring alone stores a RINGING row; going idle without an off-hook removes that row
        // again.
        Host.until { calls.singleOrNull()?.type == CallType.RINGING }
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "4155550134")
        Host.until { calls.isEmpty() }
        // An off-hook with no ring before it is stored as OUTGOING.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "4155550134")
        awaitNotification("Call from Lena Park")
        assertEquals(CallType.OUTGOING, calls.single().type)
        // a ring then off-hook is one incoming call at the ring's time
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "3125550147")
        Host.until { calls.any { it.mdn.value == "3125550147" } }
        val rang = calls.first { it.mdn.value == "3125550147" }.dateTime
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "3125550147")
        Host.until { calls.any { it.mdn.value == "3125550147" && it.type == CallType.INCOMING } }
        assertEquals(rang, calls.single { it.mdn.value == "3125550147" }.dateTime)
        // standalone: the dialer's broadcasts start nothing
        DialerStandIn(app).sendCallState("INCOMING_CALL", "4155550134", 1L)
        // The count is 0 because in standalone mode the dialer's broadcast queues no service.
        assertEquals(0, runStartedServices())
    }

    @Test
    fun mergeKeepsALongerLocalHistoryAndOtherwiseTakesTheDialers() {
        val dialer = signInTethered()
        // Times are fixed: for example, 3 minutes ago is 1 700 000 000 000 − 180 000 = 1 699 999
        // 820 000 ms.
        fun call(mdn: String, minutesAgo: Long) = DialerStandIn.HistoryCall("INCOMING", mdn, 1_700_000_000_000 - minutesAgo * 60_000)
        dialer.history += listOf(call("4155550134", 3), call("2025550181", 2))
        dialer.sendCallHistoryRetrieved()
        Host.until { calls.size == 2 }
        dialer.history.clear()
        dialer.history += call("3125550147", 1)
        dialer.sendCallHistoryRetrieved()
        Host.idle(500)
        assertEquals(setOf("4155550134", "2025550181"), calls.map { it.mdn.value }.toSet())
        // The dialer's history grows to three calls, more than the two local ones, so it replaces
        // them, and 2025550181 is dropped.
        dialer.history += listOf(call("4155550134", 3), call("2025550100", 0))
        dialer.sendCallHistoryRetrieved()
        Host.until { calls.map { it.mdn.value }.toSet() == setOf("4155550134", "3125550147", "2025550100") }
    }

    @Test
    fun callBroadcastsAreDroppedOutsideTheirModeOrSession() {
        val dialer = signInTethered()
        // tethered: the host's phone-state broadcast starts nothing; neither does a caller that is no number
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "4155550134")
        // A caller given as a SIP address is not a number, so no call is stored for it.
        dialer.sendCallState("INCOMING_CALL", "sip:conference", 1L)
        runStartedServices()
        Host.idle(500)
        assertTrue(calls.isEmpty())
        // with notifications off the call is stored, but not notified
        GlobalContext.get().get<com.cynerix.domain.settings.SettingsRepository>().setNotificationEnabled(false)
        dialer.sendCallState("OUTGOING_CALL", "4155550134", 2L)
        runStartedServices()
        Host.until { calls.size == 1 }
        // Waits after the call is stored so that a notification, if one were posted, would have
        // appeared before absence is asserted.
        Host.idle(500)
        assertNull(notifications.allNotifications.firstOrNull { it.title() == "Call from Lena Park" })
        // signed out: nothing is started
        dialer.mdn = null
        awaitDialog("Signed out of the dialer").press()
        dialer.sendSearch("4155550134")
        dialer.sendCallState("OUTGOING_CALL", "4155550134", 3L)
        assertEquals(0, runStartedServices())
    }
}
