package com.cynerix

import android.app.Service
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.cynerix.local.SidecarDatabase
import com.cynerix.presentation.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubdialer.DialerStandIn
import stubserver.BackendServer

/** Each test: a fresh app on a prepared host, the stand-in server seeded anew from its data file. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startHost() {
        server = BackendServer().start()
        Host.prepare()
    }

    @After
    fun stopHost() {
        server.stop()
        stopKoin()
        // the next test is a new process: the app keeps one database per process in a static field
        SidecarDatabase::class.java.getDeclaredField("instance").run {
            isAccessible = true
            (get(null) as SidecarDatabase?)?.close()
            set(null, null)
        }
    }

    fun tethered(mdn: String? = ACCOUNT) = DialerStandIn(app).install().also { it.mdn = mdn }

    /** Signs in through the screens, tethered to the dialer stand-in, and waits for the call history. */
    fun signIn(dialer: DialerStandIn = tethered()): MainActivity {
        val activity = launch()
        Host.until { activity.destination == "login_fragment" && activity.text(R.id.loginPhoneNumberEditText).isNotEmpty() }
        activity.type(R.id.loginDeviceNameEditText, "Test phone")
        activity.tap(R.id.loginRequestPinButton)
        activity.awaitDestination("pin_fragment")
        activity.type(R.id.pinFragmentEditText, PIN)
        activity.tap(R.id.pinFragmentSubmitButton)
        activity.awaitDestination("call_history_fragment")
        return activity
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        Host.screen = it.window.decorView
        Host.seen.clear()
        Host.idle(500)
    }

    /** Waits until [text] has shown on the launched activity's screen, now or while the test waited before. */
    fun awaitSeen(text: String) = Host.until { text in Host.seen }

    val MainActivity.destination get() = resources.getResourceEntryName(navController.currentDestination!!.id)

    val MainActivity.fragment: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment!!

    fun MainActivity.awaitDestination(name: String) = Host.until { destination == name }

    /** Taps a view as a user would; a LoadingButton is tapped on its inner button, and a disabled view takes no tap. */
    fun MainActivity.tap(id: Int) {
        val view = findViewById<View>(id)!!
        ((view as? ViewGroup)?.children?.firstOrNull { it is Button } ?: view).takeIf { it.isEnabled }?.performClick()
        Host.idle(300)
    }

    fun MainActivity.type(id: Int, text: String) {
        findViewById<EditText>(id)!!.setText(text)
        Host.idle(300)
    }

    fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Waits for a dialog that shows [text] (its title or message). */
    fun awaitDialog(text: String): AlertDialog {
        val dialog = { ShadowDialog.getLatestDialog() as? AlertDialog }
        Host.until { dialog()?.run { isShowing && text in Host.texts(window!!.decorView) } == true }
        return dialog()!!
    }

    /** Taps the dialog's button [which] (DialogInterface.BUTTON_*). */
    fun AlertDialog.press(which: Int = DialogInterface.BUTTON_POSITIVE) {
        getButton(which).performClick()
        Host.idle(300)
    }

    /** Runs each service that the app started (e.g. on a dialer broadcast), as the host would. */
    fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        }
    }

    companion object {
        const val ACCOUNT = "2025550143"
        const val PIN = "246810"
    }
}
