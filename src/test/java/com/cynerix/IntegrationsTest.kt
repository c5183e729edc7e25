/*
 * Connects and disconnects integrations through the UI and checks the result in two places: the
 * server's per-account integration records and the contacts the app has synced. integration finds
 * a row by its visible text, scrolling the recycler to the end while the name is not yet bound,
 * and returns that row's connect button. OAuth finishes without a browser. followRedirect fetches
 * the web view's current URL without following redirects, then passes the Location header to the
 * web view's client as a main-frame redirect.
 */
package com.cynerix

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.presentation.main.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.objs

/** Business integrations connected and disconnected from the side panel, OAuth through the auth screen's web view. */
class IntegrationsTest : AppTest() {

    /**
     * Reads the app's stored contacts and keeps only their ids, so checks can ask by id prefix or
     * for an exact set.
     */
    private fun contactIds() = runBlocking { GlobalContext.get().get<ContactRepository>().getAllContacts().map { it.id }.toSet() }

    /**
     * Null or false means the server does not mark that integration as used. first throws if the
     * account has no integration with that id.
     */
    private fun used(id: String) = server.state.account(ACCOUNT)!!.objs("integrations").first { it["id"] == id }["used"]

    private fun MainActivity.openIntegrations() {
        drawerLayout.open()
        tap(R.id.business_integrations)
        awaitDestination("integrations_fragment")
    }

    /** The connect/disconnect button of the row named [name], scrolled into view. */
    private fun MainActivity.integration(name: String): View {
        val list = findViewById<RecyclerView>(R.id.integrations_fragment_recycler_view)!!
        val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
        // The lambda both tests and acts. Each failed check scrolls to the last item, so a row
        // beyond the first screenful gets bound on a later step.
        Host.until { rows().any { name in Host.texts(it) }.also { if (!it) list.scrollToPosition(list.adapter!!.itemCount - 1) } }
        return rows().first { name in Host.texts(it) }.findViewById(R.id.integration_item_button_connect)!!
    }

    private fun View.click() {
        performClick()
        Host.idle(300)
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun dialogTexts() = Host.texts(dialog().window!!.decorView)

    /** What the provider's page does: its OAuth URL redirects, and the web view is asked to load the redirect. */
    private fun WebView.followRedirect() {
        val connection = URL(url).openConnection() as HttpURLConnection
        // Without this the connection would follow the redirect itself, and the Location header
        // would never be read.
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location")
        shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(location)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    @Test
    fun disconnectsGoogleAndConnectsMicrosoft() {
        val activity = signIn()
        Host.until { "g-1001" in contactIds() }
        activity.openIntegrations()
        activity.integration("Google Workspace").click()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).click()
        // Both the server flag and the local contacts must change: the ids with the g- prefix are
        // the Google contacts, and disconnecting removes them.
        Host.until { used("G_SUITE") == false && contactIds().none { it.startsWith("g-") } }

        activity.integration("Microsoft 365").click()
        activity.awaitDestination("auth_integration_fragment")
        activity.findViewById<WebView>(R.id.auth_integration_fragment_web_view)!!.followRedirect()
        // Every group has a connected integration again, so the app goes on to the call history and syncs.
        activity.awaitDestination("call_history_fragment")
        assertEquals(true, used("OFFICE_365"))
        // The exact set is the Microsoft contact plus the Salesforce one, with no Google contact
        // left.
        Host.until { contactIds() == setOf("o-501", "0035000001AbCdE") }
        activity.openIntegrations()
        assertTrue("Disconnect" in Host.texts(activity.integration("Microsoft 365")))
    }

    @Test
    fun explainsSuspendedAndTakenIntegrations() {
        val activity = signIn()
        activity.openIntegrations()
        activity.integration("Sugar CRM").click()
        // The dialog's texts come in view order: title first, then the message.
        assertEquals("Switch integration", dialogTexts().first())
        assertTrue(dialogTexts()[1].startsWith("Salesforce is already connected. Only one CRM"))
        activity.integration("MS Dynamics 365").click()
        assertTrue(dialogTexts()[1].startsWith("The service was suspended"))
        // Tapping a second CRM only shows the explanation, so Sugar stays unused on the server.
        assertEquals(false, used("SUGAR_CRM"))
    }
}
