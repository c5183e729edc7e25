/*
 * Drives the call history screen end to end. Each test seeds the dialer with calls dated relative
 * to today, signs in, and waits for the imported list. Lists are read as flat runs of all their
 * texts, so day headers, names, call kinds and times are asserted in display order. Waits advance
 * the main looper's virtual clock in 10 ms steps, so the app's delays and animations finish
 * without real time passing.
 */
package com.cynerix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.main.MainActivity
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubdialer.DialerStandIn
import stubserver.objs

/** The call history imported from the dialer, the contact search, the picker. */
@Config(qualifiers = "h2000dp")
class CallHistoryTest : AppTest() {

    /**
     * Uses the real current date, so headers such as "Today" and "Yesterday" hold whenever the
     * test runs.
     */
    private fun day(daysAgo: Long) = LocalDate.now().minusDays(daysAgo)

    /**
     * For example, daysAgo 1 and hour 10 becomes yesterday at 10:00 in the system zone, which the
     * list shows under "Yesterday" as "10:00 AM".
     */
    private fun call(type: String, mdn: String, daysAgo: Long, hour: Int) = DialerStandIn.HistoryCall(
        type, mdn, day(daysAgo).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    )

    private fun signInWithCalls(vararg calls: DialerStandIn.HistoryCall): Pair<MainActivity, DialerStandIn> {
        // The calls must be in the dialer's history before sign-in so that they are part of the
        // first import.
        val dialer = tethered().also { it.history += calls }
        val activity = signIn(dialer)
        awaitUi { activity.texts(R.id.call_history_recycler).isNotEmpty() }
        return activity to dialer
    }

    /**
     * A view that is absent reads as an empty list instead of throwing.
     */
    private fun MainActivity.texts(id: Int) = findViewById<View>(id)?.let(Host::texts).orEmpty()

    /** Host.until with the virtual clock kept in step, so that the app's delays (the debounce of the search query) run out. */
    private fun awaitUi(condition: () -> Boolean) = Host.until { elapse(10); condition() }

    /** Waits for the list to read [expected] (the calls are matched as the contacts arrive). */
    private fun MainActivity.awaitTexts(id: Int, expected: List<String>, select: (List<String>) -> List<String> = { it }) {
        // A timeout is swallowed so that the assert below fails showing both lists rather than a
        // bare wait error.
        runCatching { awaitUi { select(texts(id)) == expected } }
        assertEquals(expected, select(texts(id)))
    }

    private fun MainActivity.row(listId: Int, text: String): View {
        val list = findViewById<RecyclerView>(listId)!!
        // Only rows the RecyclerView has laid out are searched, and first throws if none shows the
        // text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in Host.texts(it) }
    }

    private fun MainActivity.tapRow(listId: Int, text: String) {
        row(listId, text).performClick()
        Host.idle(300)
    }

    /** Lets the virtual clock run past the app's delays (the search debounce, a tap's confirmation). */
    private fun elapse(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun MainActivity.search(text: String) {
        type(R.id.call_history_et_search, text)
        elapse(200)
    }

    /**
     * The contact the details screen was opened for, taken from its navigation arguments.
     */
    private val MainActivity.contactId get() = navController.currentBackStackEntry!!.arguments!!.getString("contactId")

    /** Swipes the row open to the left with a finger's touch events, then taps the revealed button; the device draws a frame every 16 ms. */
    private fun MainActivity.swipeAndTapHide(text: String) {
        val list = findViewById<RecyclerView>(R.id.call_history_recycler)!!
        val item = row(R.id.call_history_recycler, text)
        // Row bounds are relative to the list, so the list's position in the window is added to
        // get decor-view coordinates.
        val origin = IntArray(2).also(list::getLocationInWindow)
        val x = origin[0] + item.right - 10f
        val y = origin[1] + (item.top + item.bottom) / 2f
        // Each frame draws the decor view into an offscreen bitmap, so frames(400) draws 25
        // frames.
        val screen = Canvas(Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888))
        fun frames(millis: Long) = repeat((millis / 16).toInt()) { elapse(16); window.decorView.draw(screen) }
        fun touch(down: Long, action: Int, x: Float) {
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            frames(16)
        }
        val down = SystemClock.uptimeMillis()
        touch(down, MotionEvent.ACTION_DOWN, x)
        // Ten moves of a sixteenth of the row width each: a 1600 px row ends the finger 1000 px
        // left of the start.
        for (step in 1..10) touch(down, MotionEvent.ACTION_MOVE, x - step * item.width / 16f)
        touch(down, MotionEvent.ACTION_UP, x - item.width * 10 / 16f)
        frames(400)
        // A new down time starts a separate tap at the starting x, over the revealed button.
        SystemClock.uptimeMillis().let { touch(it, MotionEvent.ACTION_DOWN, x); touch(it, MotionEvent.ACTION_UP, x) }
        frames(400)
        Host.idle(300)
    }

    @Test
    fun tappingMatchedCallOpensItsContact() {
        // One number carries a country code and one does not, and both resolve to a contact.
        val (activity) = signInWithCalls(call("INCOMING", "+12025550181", 0, 9), call("OUTGOING", "4155550134", 1, 10))
        activity.awaitTexts(R.id.call_history_recycler,
            listOf("Today", "Dana Whitfield", "Received", "9:00 AM", "Yesterday", "Lena Park", "Placed", "10:00 AM"))
        activity.tapRow(R.id.call_history_recycler, "Lena Park")
        activity.awaitDestination("contact_details_fragment")
        assertEquals("g-1003", activity.contactId)
    }

    @Test
    fun searchFindsSyncedContactsAndEmptyQueryReturnsToHistory() {
        val (activity) = signInWithCalls(call("INCOMING", "+12025550181", 0, 9))
        activity.search("park")
        // While a query is active, the results list shows each contact's name and e-mail and the
        // history list is hidden.
        awaitUi { activity.texts(R.id.call_history_rv_search) == listOf("Lena Park", "lena.park@blueharbor.example") }
        assertFalse(activity.findViewById<View>(R.id.call_history_recycler)!!.isShown)
        activity.search("")
        awaitUi { "Dana Whitfield" in activity.texts(R.id.call_history_recycler) }
        assertFalse(activity.findViewById<View>(R.id.call_history_rv_search)!!.isShown)
        // A query of digits matches by phone number.
        activity.search("5550100")
        awaitUi { activity.texts(R.id.call_history_rv_search).containsAll(listOf("Dana Whitfield", "Omar Haddad")) }
        activity.tapRow(R.id.call_history_rv_search, "Omar Haddad")
        activity.awaitDestination("contact_details_fragment")
        assertEquals("g-1002", activity.contactId)
    }

    @Test
    fun pickerSavesTheChosenContactOnTheCall() {
        // One number matches two contacts and the other matches none, so both rows show the
        // formatted number.
        val (activity) = signInWithCalls(call("INCOMING", "2025550100", 0, 9), call("INCOMING", "3055550000", 0, 8))
        activity.awaitTexts(R.id.call_history_recycler, listOf("Today", "202.555.0100", "Received", "9:00 AM", "305.555.0000", "Received", "8:00 AM"))
        activity.tapRow(R.id.call_history_recycler, "305.555.0000")
        // The unmatched number only opens an information dialog, which the positive button closes.
        awaitDialog("No information available").press()
        activity.tapRow(R.id.call_history_recycler, "202.555.0100")
        activity.awaitDestination("multiple_contacts_fragment")
        awaitUi { activity.texts(R.id.multiple_contacts_recycler).containsAll(listOf("Dana Whitfield", "Omar Haddad")) }
        assertEquals("2 contacts match 202.555.0100", activity.text(R.id.multiple_contacts_title))
        activity.tapRow(R.id.multiple_contacts_recycler, "Omar Haddad")
        activity.awaitDestination("contact_details_fragment")
        assertEquals("g-1002", activity.contactId)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.awaitDestination("call_history_fragment")
        // After the pick, the call shows the chosen name, and its row opens that contact directly
        // instead of the picker.
        awaitUi { "Omar Haddad" in activity.texts(R.id.call_history_recycler) }
        activity.tapRow(R.id.call_history_recycler, "Omar Haddad")
        activity.awaitDestination("contact_details_fragment")
        assertEquals("g-1002", activity.contactId)
    }

    @Test
    fun groupsByDayMatchesFiltersAndHides() {
        val (activity, dialer) = signInWithCalls(
            call("INCOMING", "4155550134", 3, 9), call("INCOMING", "2025550100", 1, 10),
            call("OUTGOING", "3055550000", 2, 7), call("RINGING", "4155550134", 0, 8),
            call("INCOMING", "+12025550181", 0, 7), call("OUTGOING", "4155550134", 0, 9),
        )
        // Headers for older days use the app's full date format, so the expected texts are built
        // with the same formatter.
        val older = DateTimeFormatterFactory.createFullDateFormatter().format(day(3))
        val twoDaysAgo = DateTimeFormatterFactory.createFullDateFormatter().format(day(2))
        // newest day first, newest call first within a day; ringing calls left out; a number of
        // two contacts from different sources sharing an e-mail is one contact; several contacts
        // or none show the number
        activity.awaitTexts(R.id.call_history_recycler, listOf(
            "Today", "Lena Park", "Placed", "9:00 AM", "Dana Whitfield", "Received", "7:00 AM",
            "Yesterday", "202.555.0100", "Received", "10:00 AM",
            twoDaysAgo, "305.555.0000", "Placed", "7:00 AM",
            older, "Lena Park", "Received", "9:00 AM",
        ))

        // the filter keeps matched calls, and drops a day left empty
        activity.tap(R.id.call_history_filter)
        // With the filter on, the call matching no contact and its now-empty day are gone, while
        // the number with two matches stays.
        activity.awaitTexts(R.id.call_history_recycler, listOf(
            "Today", "Lena Park", "Placed", "9:00 AM", "Dana Whitfield", "Received", "7:00 AM",
            "Yesterday", "202.555.0100", "Received", "10:00 AM", older, "Lena Park", "Received", "9:00 AM",
        ))
        activity.tap(R.id.call_history_filter)
        awaitUi { twoDaysAgo in activity.texts(R.id.call_history_recycler) }

        // one tap hides a call, and one more the call that takes its place; hidden calls stay
        // hidden when the dialer's history is imported again
        activity.swipeAndTapHide("Lena Park")
        // Only the leading texts are checked, since the rows below shift after a hide.
        activity.awaitTexts(R.id.call_history_recycler, listOf("Today", "Dana Whitfield", "Received", "7:00 AM", "Yesterday")) { it.take(5) }
        activity.swipeAndTapHide("Dana Whitfield")
        activity.awaitTexts(R.id.call_history_recycler, listOf("Yesterday", "202.555.0100")) { it.take(2) }
        // A newer call from the hidden contact's number is imported again, and it shows while both
        // hidden calls stay out.
        dialer.history += call("INCOMING", "+12025550181", 0, 10)
        dialer.sendCallHistoryRetrieved()
        activity.awaitTexts(R.id.call_history_recycler,
            listOf("Today", "Dana Whitfield", "Received", "10:00 AM", "Yesterday", "202.555.0100")) { it.take(6) }
    }

    @Test
    fun setUpProfileShowsWithoutConnectedIntegrations() {
        // Every integration of the only account is marked unused on the server before sign-in.
        server.state.accounts.single().objs("integrations").forEach { it["used"] = false }
        val activity = signIn()
        awaitUi { activity.findViewById<View>(R.id.call_history_setup_profile_button)!!.isShown }
        assertFalse(activity.findViewById<View>(R.id.call_history_et_search)!!.isShown)
        activity.tap(R.id.call_history_setup_profile_button)
        activity.awaitDestination("integrations_fragment")
    }
}
