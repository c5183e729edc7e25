/*
 * Drives the settings screen of a signed-in app and checks each change through the settings
 * repository, the call history, or the report file the log writer builds. openSettings waits for
 * the preferred-source picker to exist. choose opens that picker's popup and clicks the item equal
 * to the option text. The preferred source only matters when one number matches contacts from two
 * groups. The last test sets that up with a tethered dialer and real call events.
 */
package com.cynerix

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.cynerix.common.fileProvider
import com.cynerix.data.logger.Logger
import com.cynerix.data.logger.writers.FileLogWriter
import com.cynerix.domain.callhistory.CallHistoryRepository
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.domain.settings.SettingsRepository
import com.cynerix.local.contact.ContactsDao
import com.cynerix.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipInputStream

/** Settings: call notifications, the preferred source and its rule, sharing the logs. */
class SettingsTest : AppTest() {

    private val settings get() = GlobalContext.get().get<SettingsRepository>()

    private fun MainActivity.openSettings(): TextView {
        findViewById<View>(R.id.settings)!!.performClick()
        // The picker is looked up on each step, since it may not be inflated right after the
        // click.
        Host.until { findViewById<TextView>(R.id.settings_preferred_source_picker) != null }
        return findViewById(R.id.settings_preferred_source_picker)!!
    }

    /** Picks the preferred source from the picker's popup as a user would. */
    private fun TextView.choose(option: String) {
        performClick()
        Host.idle(300)
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        // first throws when no item equals the option, which fails the test if the text is not
        // offered.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == option }
        // The adapter position doubles as the child index, so the option's row must be among the
        // list's current children.
        list.performItemClick(list.getChildAt(index), index, list.adapter.getItemId(index))
        Host.idle(300)
    }

    @Test
    fun switchesNotificationsPicksTheSourceAndSharesLogs() {
        val activity = signIn()
        val picker = activity.openSettings()
        activity.tap(R.id.settings_fragment_notifications_switch)
        assertFalse(settings.isNotificationsEnabled())
        activity.tap(R.id.settings_fragment_notifications_switch)
        assertTrue(settings.isNotificationsEnabled())

        // Before any choice, the picker shows the office suites group with its connected Google
        // Workspace.
        Host.until { picker.text.toString() == "Office suites (Google Workspace)" }
        assertTrue(picker.isEnabled)
        picker.choose("CRMs (Salesforce)")
        Host.until { picker.text.toString() == "CRMs (Salesforce)" }
        // The CRMs option is stored as the PREMIUM group.
        assertEquals(IntegrationGroup.PREMIUM, settings.getPreferableSource())

        activity.tap(R.id.share_log_files_btn)
        Host.until { shadowOf(app).peekNextStartedActivity() != null }
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        val report = File(app.filesDir, "report.zip")
        assertEquals(FileProvider.getUriForFile(app, fileProvider(), report), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        val entries = ZipInputStream(report.inputStream()).use { generateSequence { it.nextEntry?.name }.toList() }
        // The report must hold at least one entry, and every entry must be a .log file.
        assertTrue(entries.isNotEmpty() && entries.all { it.endsWith(".log") })
    }

    /** A log file that has just filled up is closed; a report asked for before the next record still zips it. */
    @Test
    fun reportsTheLogsRightAfterALogFileFills() {
        launch()
        Host.idle()
        // 2 shl 20 is 2 × 2^20 = 2,097,152 characters, so this one record alone passes that size.
        Logger("SettingsTest").i { "x".repeat(2 shl 20) + " end" }
        val logs = File(app.filesDir, "logs")
        val deadline = System.currentTimeMillis() + 30_000
        // The record is written off this thread, so the loop polls the disk until a file over that
        // size ends with the record's tail. The main looper is not idled meanwhile.
        while (logs.listFiles()!!.none { it.length() > 2 shl 20 && it.readText().endsWith(" end\n") }) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
        // The report is asked for at once, before any later record is written.
        val report = GlobalContext.get().get<FileLogWriter>().generateReport()!!
        assertTrue(ZipInputStream(report.inputStream()).use { generateSequence { it.nextEntry?.name }.toList() }.isNotEmpty())
    }

    /** A number that matches one office-suite and one CRM contact with a shared e-mail goes to the preferred one. */
    @Test
    fun thePreferredSourceDecidesWhichContactACallGets() {
        val dialer = tethered()
        val activity = signIn(dialer)
        // More than three stored contacts means the integrations' contacts have synced, so the
        // call can be matched to one.
        Host.until { runBlocking(Dispatchers.IO) { GlobalContext.get().get<ContactsDao>().getContacts().size > 3 } }
        fun call(): String? {
            val now = System.currentTimeMillis()
            dialer.sendCallState("OUTGOING_CALL", "2025550181", now)
            runServices()
            val calls = GlobalContext.get().get<CallHistoryRepository>()
            // Calls are picked out by the exact millisecond passed as their start, so earlier
            // calls to the same number are ignored.
            val newest = { runBlocking(Dispatchers.IO) { calls.getAllCalls() }.filter { it.dateTime.toInstant().toEpochMilli() == now } }
            Host.until { newest().firstOrNull()?.contactId != null }
            return newest().first().contactId
        }
        // With office suites preferred, the shared number resolves to the Google contact; after
        // choosing CRMs it resolves to the Salesforce one.
        assertEquals("g-1001", call())
        activity.openSettings().choose("CRMs (Salesforce)")
        assertEquals("0035000001AbCdE", call())
    }
}
