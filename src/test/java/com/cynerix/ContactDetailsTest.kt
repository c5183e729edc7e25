/*
 * Checks the contact details screen and its tabs, plus the e-mail and event detail screens,
 * against the data in the stub server's account. Tests navigate straight to each destination with
 * the app's navigation directions, then poll what is shown. The helpers flatten a view tree into
 * its texts, list tab titles in order, and tap a visible text by climbing to its nearest clickable
 * ancestor. Several tests edit server.state, before sign-in or between loads, to drive a refresh,
 * a layout with one integration, or the attachment size check.
 */
package com.cynerix

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.presentation.callhistory.CallHistoryFragmentDirections
import com.cynerix.presentation.contactdetails.ContactDetailsFragmentDirections
import com.cynerix.presentation.main.MainActivity
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.objs

/** A contact's details and its tabs, an e-mail's and an event's details. */
@Config(qualifiers = "w400dp-h2400dp") // tall enough that the lists lay out every row
class ContactDetailsTest : AppTest() {

    /**
     * The stub server's first account; editing its objects changes what the app receives on its
     * next fetch.
     */
    private val account get() = server.state.accounts[0]

    /** Opens the contact as a tapped search result or call does. */
    private fun MainActivity.openContact(id: String) {
        // Uses the same action as the call history, so the contact id arrives as that screen's
        // argument.
        navController.navigate(CallHistoryFragmentDirections.actionStartContactDetails(id))
        awaitDestination("contact_details_fragment")
    }

    /**
     * The texts of the current fragment's view, in tree order.
     */
    private fun MainActivity.shown() = Host.texts(fragment.requireView())

    /**
     * Returns an empty list while the view is absent, so it can be polled before the list is laid
     * out.
     */
    private fun MainActivity.listed(id: Int) = findViewById<View>(id)?.let(Host::texts).orEmpty()

    /**
     * Tab titles in order, or empty before the tab layout exists.
     */
    private fun MainActivity.tabs(): List<String> {
        val tabs = findViewById<TabLayout>(R.id.contact_details_tab_layout) ?: return emptyList()
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun MainActivity.selectTab(title: String) {
        // Tabs are added once data loads, so the wait comes before the index is looked up.
        Host.until { title in tabs() }
        findViewById<TabLayout>(R.id.contact_details_tab_layout)!!.getTabAt(tabs().indexOf(title))!!.select()
        Host.idle(300)
    }

    /** Taps the row or button that shows [text]. */
    private fun MainActivity.tapText(text: String) {
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(fragment.requireView())!!
        // The click listener usually sits on the row, not on the label, so the search climbs
        // parents until it finds a view with a listener; the text therefore needs a clickable
        // ancestor.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        Host.idle(300)
    }

    /**
     * Opens the contact first so that the e-mail screen has a contact screen under it, then waits
     * for the attachment's name, which shows the message has loaded.
     */
    private fun MainActivity.openQuoteEmail() {
        openContact("g-1001")
        navController.navigate(
            ContactDetailsFragmentDirections.actionToEmailsDetailsFragment("msg-1", "Quote for the Q3 order", IntegrationSource.G_SUITE, "g-1001")
        )
        Host.until { "quote-q3.txt" in shown() }
    }

    @Test
    fun allTabGroupsUpcomingAndPast() {
        val activity = signIn()
        activity.openContact("g-1001")
        Host.until { "Intro call" in activity.listed(R.id.contact_details_all_recycler) }
        assertTrue(activity.shown().containsAll(listOf("Dana Whitfield", "Northwind Traders", "Purchasing manager", "dana.whitfield@northwind.example")))
        assertEquals(listOf("All", "Calendar", "Emails", "Salesforce"), activity.tabs())
        // the photo, loaded by Glide through the app's HTTP client, replaces the placeholder
        val placeholder = ContextCompat.getDrawable(app, R.drawable.ic_profile)!!.constantState
        Host.until { activity.findViewById<ImageView>(R.id.contact_details_photo)!!.drawable.let { it != null && it.constantState != placeholder } }
        // upcoming first, the soonest first; then the past, the latest first; events, e-mails and CRM items together
        val order = listOf("Upcoming", "Quote review", "Send price list", "Past", "Delivery schedule", "Damaged shipment", "Kick-off call", "Intro call")
        // Filtering to the expected titles drops dates and other row texts, so only the order of
        // headings and items is compared.
        assertEquals(order, activity.listed(R.id.contact_details_all_recycler).filter { it in order })
    }

    @Test
    fun calendarTabListsEventsAndRefreshReloads() {
        val activity = signIn()
        activity.openContact("g-1001")
        activity.selectTab("Calendar")
        Host.until { activity.listed(R.id.contact_details_calendar_recycler).containsAll(listOf("Quote review", "Kick-off call")) }
        // Renames the server's event after the first load; only a reload triggered by the refresh
        // button can show the new subject.
        account.objs("events").first { it["id"] == "ev-1" }["subject"] = "Quote review (moved)"
        activity.tap(R.id.contact_details_refresh_button)
        Host.until { "Quote review (moved)" in activity.listed(R.id.contact_details_calendar_recycler) }
    }

    @Test
    fun emailsTabListsOneRowPerThread() {
        val activity = signIn()
        activity.openContact("g-1001")
        activity.selectTab("Emails")
        Host.until { "Re: Quote for the Q3 order" in activity.listed(R.id.contact_details_emails_recycler) }
        // Waits after the first row appears so the list has settled before asserting that a thread
        // yields exactly one row.
        Host.idle(1000)
        val rows = activity.listed(R.id.contact_details_emails_recycler).filter { "Quote" in it || it == "Delivery schedule" }
        assertEquals(listOf("Delivery schedule", "Re: Quote for the Q3 order"), rows)
    }

    @Test
    fun crmTabListsRecordsAndActivities() {
        val activity = signIn()
        activity.openContact("g-1001")
        activity.selectTab("Salesforce")
        Host.until { activity.listed(R.id.crm_recycler).containsAll(listOf("Northwind - 500 units", "Damaged shipment", "Intro call", "Send price list")) }
        activity.tap(R.id.crm_open_in_crm_button)
        // Open in CRM starts an activity whose data is the record's view URL.
        assertEquals("https://crm.example/lightning/r/Contact/0035000001AbCdE/view", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun withOnlyACrmConnectedTheCrmTabIsAlone() {
        // Turns off the G_SUITE integration before sign-in; the contact is then opened by its CRM
        // id, and only the CRM tab is expected.
        account.objs("integrations").first { it["id"] == "G_SUITE" }["used"] = false
        val activity = signIn()
        activity.openContact("0035000001AbCdE")
        Host.until { "Damaged shipment" in activity.listed(R.id.crm_recycler) }
        assertEquals(listOf("Salesforce"), activity.tabs())
    }

    @Test
    fun unknownContactShowsTheSnackbarAndGoesBack() {
        val activity = signIn()
        // For an unknown id the screen returns to the call history and shows the message as a
        // snackbar.
        activity.openContact("g-9999")
        activity.awaitDestination("call_history_fragment")
        awaitSeen("This contact is not available")
    }

    @Test
    fun eventDetailsShowTheEvent() {
        val activity = signIn()
        activity.openContact("g-1001")
        activity.selectTab("Calendar")
        Host.until { "Quote review" in activity.listed(R.id.contact_details_calendar_recycler) }
        activity.tapText("Quote review")
        activity.awaitDestination("event_details_fragment")
        Host.until { "Attendees (2)" in activity.shown() }
        assertEquals("Coordinated Universal Time (Etc/UTC)", activity.text(R.id.event_details_when_timezone))
        assertEquals("alex.morgan@mycompany.example Organizer\ndana.whitfield@northwind.example\n", activity.text(R.id.event_details_attendees))
        // The description goes into a WebView through loadDataWithBaseURL, so the shadow's last
        // loaded data is searched.
        assertTrue("Go through the Q3 quote" in shadowOf(activity.findViewById<WebView>(R.id.event_details_description_text_view)).lastLoadDataWithBaseURL.data)
        activity.tap(R.id.event_details_open_calendar_button)
        assertEquals("https://calendar.example/event?eid=ev-1", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun emailDetailsOpenAndDownloadTheAttachment() {
        // Granted up front so that neither opening nor downloading stops for a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = signIn()
        activity.openQuoteEmail()
        assertTrue(activity.shown().containsAll(listOf("Dana Whitfield <dana.whitfield@northwind.example>", "To: Alex Morgan")))
        // the inline image is fetched first and the body shows the local copy
        val body = { shadowOf(activity.findViewById<WebView>(R.id.email_details_body_web_view)).lastLoadDataWithBaseURL?.data.orEmpty() }
        Host.until { "file:" in body() }
        // The body must hold the text and no remaining cid: reference, which shows every inline
        // reference was rewritten to the local file.
        assertTrue("please find our quote" in body() && "cid:" !in body())
        activity.tapText("quote-q3.txt")
        Host.until { shadowOf(activity).peekNextStartedActivity() != null }
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "text/plain", view.action to view.type)
        assertEquals(app.packageName + ".fileprovider", view.data!!.authority)
        assertTrue(File(app.cacheDir, "attachments").walk().any { it.isFile && it.readText().startsWith("Northwind Traders - quote Q3") })
        activity.tap(R.id.attachment_download_button)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // Accepts request id 1 or else 0; in both cases the URI must end with the attachment's
        // server path.
        assertTrue(shadowOf(downloads.getRequest(1L) ?: downloads.getRequest(0L)).uri.toString().endsWith("/emails/msg-1/attachments/att-1"))
    }

    @Test
    fun attachmentOfTheSizeLimitIsNeitherOpenedNorDownloaded() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Sets the first attachment to 10 × 1024 × 1024 = 10 485 760 bytes; at this size both
        // opening and downloading only raise a dialog.
        account.objs("emails").first { it["id"] == "msg-1" }.objs("attachments").first()["size"] = 10L * 1024 * 1024
        val activity = signIn()
        activity.openQuoteEmail()
        activity.tapText("quote-q3.txt")
        awaitDialog("Attachment too large").press()
        activity.tap(R.id.attachment_download_button)
        awaitDialog("Attachment too large").press()
        // Neither action may have started an activity or queued a download request.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }
}
