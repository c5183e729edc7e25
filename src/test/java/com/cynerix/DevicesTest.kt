/*
 * Drives the devices screen of a signed-in app and checks both the list it shows and the account's
 * devices on the server after each deactivation. openDevices opens the screen from the side panel
 * item and waits for three rows, so every test here relies on an account that starts with three
 * devices. deactivate clicks the first Button in a row's action group, then confirms the newest
 * AlertDialog. The session source is looked up in Koin on each access, so it reads the current
 * sign-in after a test signs in again.
 */
package com.cynerix

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.cynerix.domain.user.SessionSource
import com.cynerix.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog

/** My devices: the list from the backend, this device first; deactivating one, this one, or all. */
class DevicesTest : AppTest() {

    private val session get() = GlobalContext.get().get<SessionSource>()

    private fun MainActivity.openDevices(): RecyclerView {
        findViewById<View>(R.id.devices)!!.performClick()
        awaitDestination("devices_fragment")
        // Waiting for exactly three rows means the backend's list has been bound, not just that
        // the screen opened.
        Host.until { findViewById<RecyclerView>(R.id.recycler)?.childCount == 3 }
        return findViewById(R.id.recycler)!!
    }

    private fun RecyclerView.names() = children.map { Host.texts(it).first() }.toList()

    /** Taps the row's (or the screen's own) Deactivate button, then confirms the dialog. */
    private fun View.deactivate() {
        (findViewById<ViewGroup>(R.id.action)!!.children.first { it is Button }).performClick()
        // The pause lets the confirmation dialog be created before ShadowDialog is asked for the
        // newest one.
        Host.idle(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).press()
    }

    @Test
    fun listsThisDeviceFirstAndDeactivatesAnother() {
        val list = signIn().openDevices()
        assertEquals(listOf("Test phone (this device)", "Office tablet", "Sales phone"), list.names())
        list.getChildAt(1).deactivate()
        Host.until { list.childCount == 2 }
        assertEquals(listOf("Test phone (this device)", "Sales phone"), list.names())
        // The server must have dropped the device as well, not only the row on screen.
        assertFalse(server.state.accounts.first()["devices"].toString().contains("Office tablet"))
        assertTrue(session.isActiveSession())
    }

    @Test
    fun deactivatingThisDeviceOrAllSignsOut() {
        var activity = signIn()
        activity.openDevices().getChildAt(0).deactivate()
        activity.awaitDestination("login_fragment")
        assertFalse(session.isActiveSession())

        // After signing in again, the next step goes past the rows: the last child of the
        // recycler's parent holds the screen's own action, which deactivates every device, as the
        // empty device list on the server shows.
        activity = signIn()
        (activity.openDevices().parent as ViewGroup).children.last().deactivate()
        activity.awaitDestination("login_fragment")
        assertFalse(session.isActiveSession())
        assertEquals(emptyList<Any>(), server.state.accounts.first()["devices"])
    }
}
