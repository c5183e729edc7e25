/*
 * Checks the side panel of a signed-in app. Its header shows the device name and account number,
 * each item opens its destination with only that item underlined, and the back button's label and
 * target follow the app mode. The test switches to STANDALONE through the session store rather
 * than the UI, and the panel relabels itself in response.
 */
package com.cynerix

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.user.SessionSource
import com.cynerix.presentation.sidepandel.SidePanelItem
import com.cynerix.presentation.sidepandel.SidePanelLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The side panel: header, the five destinations, the current one marked, back to the dialer. */
class SidePanelTest : AppTest() {

    @Test
    fun showsTheDeviceOpensEachDestinationAndGoesBackToTheDialer() {
        val activity = signIn()
        val panel = activity.findViewById<SidePanelLayout>(R.id.nav_view)!!
        fun text(id: Int) = panel.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Test phone", text(R.id.name))
        // Only the digits are compared, so any punctuation in the shown number does not matter.
        assertEquals(ACCOUNT, text(R.id.phone).filter { it.isDigit() })
        val items = mapOf(
            R.id.devices to "devices_fragment", R.id.settings to "settings_fragment", R.id.about to "about_fragment",
            R.id.business_integrations to "integrations_fragment", R.id.calls to "call_history_fragment"
        )
        for ((id, destination) in items) {
            activity.drawerLayout.open()
            panel.findViewById<View>(id)!!.performClick()
            activity.awaitDestination(destination)
            // Exactly one item, the one just tapped, may be underlined.
            Host.until { items.keys.filter { panel.findViewById<SidePanelItem>(it)!!.isUnderlined } == listOf(id) }
        }
        val back = panel.findViewById<ViewGroup>(R.id.button)!!.getChildAt(0) as TextView
        assertEquals("Back to the dialer", back.text.toString())
        back.performClick()
        // In tethered mode the button starts the dialer app's launch activity.
        assertEquals(app.packageManager.getLaunchIntentForPackage("com.verizon.onetalk")!!.component,
            shadowOf(app).nextStartedActivity.component)

        GlobalContext.get().get<SessionSource>().saveAppMode(AppMode.STANDALONE)
        // The changed label shows the panel has reacted to the new mode.
        Host.until { back.text.toString() == "Back to dialer" }
        back.performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // In standalone mode the button opens the system dialer with an empty tel: number.
        assertEquals("tel:", dial.dataString)
    }
}
