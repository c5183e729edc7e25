package com.cynerix

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cynerix.network.common.url.AppUrlProvider
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The host's part under Robolectric, shared by the start (Launcher) and the tests: a device with a
 * network, the phone permissions the user granted, and the app pointed at the stand-in server on
 * this machine through its own base_url setting.
 */
object Host {
    val BASE_URL = "http://" + System.getProperty("stub.host", "localhost")

    fun prepare(grantPermissions: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        if (grantPermissions) {
            shadowOf(app).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_CALL_LOG
            )
        }
        GlobalContext.get().get<AppUrlProvider>().updateBaseUrl(BASE_URL)
    }

    /** The screen whose texts each step of idling adds to [seen]. */
    var screen: View? = null

    /** Every text shown on [screen] since it was set: a snackbar may come and go while a test waits for something else. */
    val seen = mutableSetOf<String>()

    /** Runs the main looper, its clock moving on as real time does, while the app's background work (HTTP, Room) finishes. */
    fun idle(millis: Long = 1000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) step()
    }

    /** Idles until [condition] holds, or fails after [millis]. */
    fun until(millis: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            step()
        }
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
        screen?.let { seen += texts(it) }
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "($it)" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
