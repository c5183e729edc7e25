/*
 * Signs in, opens the About screen and checks its version line, then opens each legal page and
 * checks the embedded page's toolbar title and the URL its WebView last loaded, going back each
 * time, and ends by checking one row of the licence list.
 */
package com.cynerix

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** About: versions, the legal pages inside the app, the licences. */
class AboutTest : AppTest() {

    @Test
    fun showsVersionsOpensLinksAndLicences() {
        val activity = signIn()
        activity.findViewById<View>(R.id.about)!!.performClick()
        activity.awaitDestination("about_fragment")
        // The tos view must exist too, because the loop below taps it.
        Host.until { activity.findViewById<View>(R.id.tos) != null && activity.text(R.id.about_fragment_app_version_text) == "Version 2.3.101 (3.4.1|2.9.0|5.1.7)" }
        // Each entry pairs a link's view id with the expected toolbar title and URL.
        for ((id, page) in listOf(R.id.tos to ("Terms and Conditions" to "https://www.example.com/terms"),
                R.id.policy to ("Privacy Policy" to "https://www.example.com/privacy"))) {
            activity.tap(id)
            activity.awaitDestination("embedded_web_fragment")
            val web = activity.fragment.requireView()
            assertEquals(listOf(page.first), Host.texts(web.findViewById<View>(R.id.toolbar)!!))
            // The shadow WebView records the URL last passed to it.
            assertEquals(page.second, shadowOf(web.findViewById<WebView>(R.id.web)).lastLoadedUrl)
            activity.onBackPressedDispatcher.onBackPressed()
            activity.awaitDestination("about_fragment")
            // Waiting for the About layout again lets the next pass find its link.
            Host.until { activity.findViewById<View>(R.id.tos) != null }
        }
        activity.tap(R.id.licenses)
        activity.awaitDestination("licenses_fragment")
        // More than one child is needed because the row at index 1 is read.
        Host.until { (activity.findViewById<RecyclerView>(R.id.licenses_recycler)?.childCount ?: 0) > 1 }
        val list = activity.findViewById<RecyclerView>(R.id.licenses_recycler)!!
        assertEquals(listOf("Room", "Copyright The Android Open Source Project. Licensed under the Apache License, Version 2.0: https://www.apache.org/licenses/LICENSE-2.0"),
            Host.texts(list.getChildAt(1)))
    }
}
