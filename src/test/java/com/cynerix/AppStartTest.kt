/*
 * Starts the app from scratch. One test expects the login screen with its version line. The other
 * forces SDK_INT down to M and re-registers the app's network callback. It then feeds that
 * callback two networks through the shadow ConnectivityManager and expects the offline banner only
 * after both are lost.
 */
package com.cynerix

import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import com.cynerix.network.common.NetworkStateProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.util.ReflectionHelpers

class AppStartTest : AppTest() {

    @Test
    fun firstStartShowsLogin() {
        val activity = launch()
        activity.awaitDestination("login_fragment")
        // Only the prefix is checked, so the rest of the version line may differ.
        Host.until { activity.text(R.id.loginAppVersionTextView).startsWith("Version 2.3.101") }
    }

    /** Below API 24 every network reports on its own: losing Wi-Fi while mobile data stays up keeps the app online. */
    @Test
    fun offlineOnlyOnceNoNetworkIsLeftBelowApi24() {
        val activity = launch()
        val banner = activity.findViewById<View>(R.id.main_banner)!!
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static field shared by every test, so the finally block restores it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
        try {
            // What a pause and a resume of the screen do: the app registers its callback again.
            GlobalContext.get().get<NetworkStateProvider>().run { stopNetworkStateObserving(); observeNetworkState() }
            val callback = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
            // Ids 1 and 2 make two distinct networks.
            val (wifi, mobile) = ShadowNetwork.newInstance(1) to ShadowNetwork.newInstance(2)
            callback.onAvailable(wifi)
            callback.onAvailable(mobile)
            callback.onLost(wifi)
            // Idling first lets any posted banner update run, so the negative assert is
            // meaningful.
            Host.idle()
            assertFalse("No internet connection" in Host.texts(banner))
            callback.onLost(mobile)
            Host.until { "No internet connection" in Host.texts(banner) }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
