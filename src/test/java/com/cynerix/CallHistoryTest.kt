package com.cynerix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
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

/** J6, J7, J19: the call history imported from the dialer, the contact search, the picker. */
@Config(qualifiers = "h2000dp")
class CallHistoryTest : AppTest() {

    private fun day(daysAgo: Long) = LocalDate.now().minusDays(daysAgo)

    private fun call(type: String, mdn: String, daysAgo: Long, hour: Int) = DialerStandIn.HistoryCall(
        type, mdn, day(daysAgo).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    )

    private fun signInWithCalls(vararg calls: DialerStandIn.HistoryCall): Pair<MainActivity, DialerStandIn> {
        val dialer = tethered().also { it.history += calls }
        val activity = signIn(dialer)
        awaitUi { activity.texts(R.id.call_history_recycler).isNotEmpty() }
        return activity to dialer
    }

    private fun MainActivity.texts(id: Int) = findViewById<View>(id)?.let(Host::texts).orEmpty()

    /** Host.until with the virtual clock kept in step, so that the app's delays (the debounce of the search query) run out. */
    private fun awaitUi(condition: () -> Boolean) = Host.until { elapse(10); condition() }

    /** Waits for the list to read [expected] (the calls are matched as the contacts arrive). */
    private fun MainActivity.awaitTexts(id: Int, expected: List<String>, select: (List<String>) -> List<String> = { it }) {
        runCatching { awaitUi { select(texts(id)) == expected } }
        assertEquals(expected, select(texts(id)))
    }

    private fun MainActivity.row(listId: Int, text: String): View {
        val list = findViewById<RecyclerView>(listId)!!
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

    private val MainActivity.contactId get() = navController.currentBackStackEntry!!.arguments!!.getString("contactId")

    /** Swipes the row open as ItemTouchHelper would, then taps the revealed button. */
    private fun MainActivity.swipeAndTapHide(text: String) {
        val list = findViewById<RecyclerView>(R.id.call_history_recycler)!!
        val item = row(R.id.call_history_recycler, text)
        val holder = list.getChildViewHolder(item)
        val touchHelper = (0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<ItemTouchHelper>().single()
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touchHelper) as ItemTouchHelper.Callback
        val canvas = Canvas(Bitmap.createBitmap(item.width, item.height, Bitmap.Config.ARGB_8888))
        swipe.onChildDraw(canvas, list, holder, -item.width.toFloat(), 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true)
        swipe.onSwiped(holder, ItemTouchHelper.LEFT)
        val origin = IntArray(2).also(list::getLocationInWindow)
        val x = origin[0] + item.right - 10f
        val y = origin[1] + (item.top + item.bottom) / 2f
        val down = SystemClock.uptimeMillis()
        window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        elapse(400)
        Host.idle(300)
    }

    @Test
    fun tappingMatchedCallOpensItsContact() {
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
        awaitUi { activity.texts(R.id.call_history_rv_search) == listOf("Lena Park", "lena.park@blueharbor.example") }
        assertFalse(activity.findViewById<View>(R.id.call_history_recycler)!!.isShown)
        activity.search("")
        awaitUi { "Dana Whitfield" in activity.texts(R.id.call_history_recycler) }
        assertFalse(activity.findViewById<View>(R.id.call_history_rv_search)!!.isShown)
        activity.search("5550100")
        awaitUi { activity.texts(R.id.call_history_rv_search).containsAll(listOf("Dana Whitfield", "Omar Haddad")) }
        activity.tapRow(R.id.call_history_rv_search, "Omar Haddad")
        activity.awaitDestination("contact_details_fragment")
        assertEquals("g-1002", activity.contactId)
    }

    @Test
    fun pickerSavesTheChosenContactOnTheCall() {
        val (activity) = signInWithCalls(call("INCOMING", "2025550100", 0, 9), call("INCOMING", "3055550000", 0, 8))
        activity.awaitTexts(R.id.call_history_recycler, listOf("Today", "202.555.0100", "Received", "9:00 AM", "305.555.0000", "Received", "8:00 AM"))
        activity.tapRow(R.id.call_history_recycler, "305.555.0000")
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
        activity.awaitTexts(R.id.call_history_recycler, listOf(
            "Today", "Lena Park", "Placed", "9:00 AM", "Dana Whitfield", "Received", "7:00 AM",
            "Yesterday", "202.555.0100", "Received", "10:00 AM", older, "Lena Park", "Received", "9:00 AM",
        ))
        activity.tap(R.id.call_history_filter)
        awaitUi { twoDaysAgo in activity.texts(R.id.call_history_recycler) }

        // a hidden call stays hidden when the dialer's history is imported again
        activity.swipeAndTapHide("Dana Whitfield")
        awaitUi { "Dana Whitfield" !in activity.texts(R.id.call_history_recycler) }
        dialer.history += call("INCOMING", "+12025550181", 0, 10)
        dialer.sendCallHistoryRetrieved()
        activity.awaitTexts(R.id.call_history_recycler,
            listOf("Today", "Dana Whitfield", "Received", "10:00 AM", "Lena Park", "Placed", "9:00 AM", "Yesterday")) { it.take(8) }
    }

    @Test
    fun setUpProfileShowsWithoutConnectedIntegrations() {
        server.state.accounts.single().objs("integrations").forEach { it["used"] = false }
        val activity = signIn()
        awaitUi { activity.findViewById<View>(R.id.call_history_setup_profile_button)!!.isShown }
        assertFalse(activity.findViewById<View>(R.id.call_history_et_search)!!.isShown)
        activity.tap(R.id.call_history_setup_profile_button)
        activity.awaitDestination("integrations_fragment")
    }
}
