/*
 * Counts handled calls through the call history repository and inspects the newest dialog to check
 * when the feedback prompt appears and where its buttons lead. handle bumps the count n times,
 * idles, and reports whether a prompt is showing. press searches the dialog's whole view tree for
 * a button by its label, so it works for custom dialog layouts too. prompt returns only a dialog
 * still on screen, so the tests answer or cancel each prompt before they count again.
 */
package com.cynerix

import android.app.Dialog
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import com.cynerix.domain.callhistory.CallHistoryRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The feedback prompt: after every 20 handled calls, at most twice; rating or writing ends it. */
class FeedbackTest : AppTest() {

    private fun prompt(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun Dialog.press(text: String) {
        // Depth first: a Button with the label wins, otherwise the search goes into child groups.
        // It returns null when nothing matches, and the !! below then fails the test.
        fun find(group: ViewGroup): Button? =
            group.children.firstNotNullOfOrNull { (it as? Button)?.takeIf { b -> b.text == text } ?: (it as? ViewGroup)?.let(::find) }
        find(window!!.decorView as ViewGroup)!!.performClick()
        Host.idle(300)
    }

    /** Counts [n] handled calls as the call jobs count them; says whether the prompt then shows. */
    private fun handle(n: Int): Boolean {
        repeat(n) { GlobalContext.get().get<CallHistoryRepository>().updateCallsCount() }
        Host.idle(300)
        return prompt() != null
    }

    @Test
    fun theTwentiethCallPromptsAndPositiveLeadsToTheStorePage() {
        val dialer = tethered()
        signIn(dialer)
        // Nineteen calls stay below the threshold. The twentieth comes from a real outgoing call
        // event that the services process.
        assertEquals(false, handle(19))
        dialer.sendCallState("OUTGOING_CALL", "4155550134", System.currentTimeMillis())
        runServices()
        Host.until { prompt() != null }
        prompt()!!.press("Yes")
        prompt()!!.press("Rate")
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.sideview", store.dataString)
        // Once the user has rated, another twenty calls bring no prompt.
        assertEquals(false, handle(20))
    }

    @Test
    fun negativeLeadsToTheFeedbackMail() {
        signIn()
        handle(20)
        prompt()!!.press("Not really")
        prompt()!!.press("Send feedback")
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("feedback@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(false, handle(20))
    }

    @Test
    fun promptsAtMostTwiceEveryTwentyCalls() {
        signIn()
        assertEquals(true, handle(20))
        prompt()!!.cancel()
        assertEquals(false, handle(19))
        // This is call 40 (20 + 19 + 1), the second threshold, so the prompt shows again.
        assertEquals(true, handle(1))
        prompt()!!.cancel()
        // Call 60 would be the third threshold, but the prompt has already shown twice.
        assertEquals(false, handle(20))
    }
}
