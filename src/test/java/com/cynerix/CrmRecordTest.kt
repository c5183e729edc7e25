/*
 * Tests the CRM record screen for one contact's lead, opportunity and case, and the flow for
 * adding and editing an activity. The stub server's account holds the records and receives the
 * activities the app writes. openRecord signs in, opens the contact (optionally selecting its CRM
 * tab first so that tab's activities load too), then navigates to crm_details_fragment. The tests
 * then read the window's texts, tap RecyclerView rows, drive the AddActivityBottomDialog sheet and
 * fill add_activity_fragment. Some checks reach past the UI: the CrmActivityDao cache and
 * clearExpiredData are called directly, and the form's view model is read by reflection to set
 * dates.
 */
package com.cynerix

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import com.cynerix.data.crmactivities.CrmActivitiesRepositoryImpl
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.local.crmdetails.activity.CrmActivityDao
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.callhistory.CallHistoryFragmentDirections
import com.cynerix.presentation.contactdetails.ContactDetailsFragmentDirections
import com.cynerix.presentation.contactdetails.crmdetail.CrmDetailsFragmentDirections
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.AddActivityBottomDialog
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.Mode
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel.ActivityViewModel
import com.cynerix.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.objs
import java.time.ZonedDateTime

/** A contact's CRM record (lead, opportunity, case), its activities, adding and editing one. */
@Config(qualifiers = "h2000dp") // tall enough that the contact's CRM tab lays out its rows
class CrmRecordTest : AppTest() {

    /**
     * Read afresh on each access; tests take first() as the activity the app wrote most recently.
     */
    private val activities get() = server.state.account(ACCOUNT)!!.objs("activities")

    /** Signs in and opens Dana Whitfield's Salesforce [type] record from her contact details, after her CRM tab when [crmTabFirst]. */
    private fun openRecord(type: CrmObjectType, id: String, crmTabFirst: Boolean = false): MainActivity {
        val activity = signIn()
        activity.navController.navigate(CallHistoryFragmentDirections.actionStartContactDetails("g-1001"))
        activity.awaitDestination("contact_details_fragment")
        // Loading the CRM tab first caches the contact's activities, so an edit can be checked
        // later both there and under the record.
        if (crmTabFirst) {
            // Finds the tab titled Salesforce, or null until the tab layout and its tabs exist.
            val tab = { activity.findViewById<TabLayout>(R.id.contact_details_tab_layout)?.run { (0 until tabCount).map { getTabAt(it)!! } }?.firstOrNull { it.text == "Salesforce" } }
            Host.until { tab() != null }
            tab()!!.select()
            activity.awaitText("Send price list")
        }
        activity.navController.navigate(
            ContactDetailsFragmentDirections.actionToCrmDetailsFragment(type, id, IntegrationSource.SALESFORCE, "g-1001")
        )
        activity.awaitDestination("crm_details_fragment")
        return activity
    }

    /**
     * Covers the activity's whole window; dialog windows are separate, so dialogTexts reads them
     * instead.
     */
    private fun MainActivity.screen() = Host.texts(window.decorView)

    private fun MainActivity.awaitText(text: String) = Host.until { text in screen() }

    /** Taps the row of the innermost list that shows [text] (a pager's pages are rows of its own list). */
    private fun MainActivity.tapRow(text: String, root: View = window.decorView) {
        // Waits for the row, then clicks the row view itself, because a RecyclerView row holds its
        // click listener.
        Host.until { findRow(root, text) != null }
        findRow(root, text)!!.performClick()
        Host.idle(300)
    }

    /**
     * Searches children before the node itself, so the innermost RecyclerView that holds the text
     * wins; the returned view is that list's direct child.
     */
    private fun findRow(view: View, text: String): View? {
        if (view !is ViewGroup) return null
        view.children.forEach { child -> findRow(child, text)?.let { return it } }
        return if (view is RecyclerView) view.children.firstOrNull { text in Host.texts(it) } else null
    }

    /**
     * single() fails when no sheet or more than one is attached, so each sheet must be dismissed
     * before another is shown.
     */
    private fun MainActivity.sheet() = fragment.childFragmentManager.fragments.filterIsInstance<AddActivityBottomDialog>().single()

    /**
     * Collects the texts of every dialog fragment's own window, which the activity's decor view
     * does not contain.
     */
    private fun MainActivity.dialogTexts() = fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .flatMap { Host.texts(it.dialog!!.window!!.decorView) }

    private fun MainActivity.saveEnabled() = findViewById<View>(R.id.add_activity_fragment_text_save)!!.isEnabled

    /** The form's view model, to set a date as the date picker hands it over. */
    @Suppress("UNCHECKED_CAST")
    private fun MainActivity.form() = fragment.javaClass.getDeclaredField("viewModel\$delegate")
        .apply { isAccessible = true }.get(fragment).let { (it as Lazy<ActivityViewModel<*>>).value }

    @Test
    fun showsALeadWithItsGeneralInfoAndActivities() {
        val activity = openRecord(CrmObjectType.LEAD, "00Q5000000LdA1x")
        activity.awaitText("Northwind Traders")
        activity.awaitText("Send price list")
        val screen = activity.screen()
        assertEquals("Lead details", activity.text(R.id.crm_details_fragment_title))
        assertTrue(screen.containsAll(listOf("Dana Whitfield", "Company", "Title", "Purchasing manager")))
        // Positions in the flattened screen show the upcoming heading, then the task, then the
        // past heading.
        assertTrue(screen.indexOf("Upcoming activities") < screen.indexOf("Send price list"))
        assertTrue(screen.indexOf("Send price list") < screen.indexOf("Past activities"))

        activity.tap(R.id.crm_details_fragment_btn_open_crm)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://crm.example/lightning/r/Lead/00Q5000000LdA1x/view", opened.dataString)

        activity.tapRow("Send price list")
        activity.awaitDestination("crm_activity_details_fragment")
        activity.awaitText("Task details")
        // The edit button is enabled on the task's detail screen.
        assertTrue(activity.findViewById<View>(R.id.crm_activity_details_fragment_edit_activity_button)!!.isEnabled)
    }

    @Test
    fun showsALeadWhoseAuthorsAreUnnamed() {
        // With both author names removed, no shown text may start with the word null.
        server.state.account(ACCOUNT)!!.objs("crm").first { it["id"] == "00Q5000000LdA1x" }
            .run { remove("createdByName"); remove("lastModifiedByName") }
        val activity = openRecord(CrmObjectType.LEAD, "00Q5000000LdA1x")
        activity.awaitText("Northwind Traders")
        assertTrue(activity.screen().none { it.startsWith("null") })
    }

    @Test
    fun showsAnOpportunityWhoseCloseDateHasOneDigitMonthAndDay() {
        // An unpadded month and day must still parse; 2027-3-5 is shown as Mar 05, 2027.
        server.state.account(ACCOUNT)!!.objs("crm").first { it["id"] == "0065000000OpB2y" }["closeDate"] = "2027-3-5"
        val activity = openRecord(CrmObjectType.OPPORTUNITY, "0065000000OpB2y")
        activity.awaitText("Mar 05, 2027")
    }

    /** Clearing expired data drops the cached activities dated more than a week ago and keeps the rest. */
    @Test
    fun clearsCachedActivitiesDatedMoreThanAWeekAgo() {
        openRecord(CrmObjectType.LEAD, "00Q5000000LdA1x")
        val dao = GlobalContext.get().get<CrmActivityDao>()
        Host.until { runBlocking { dao.getAll("00Q5000000LdA1x").isNotEmpty() } }
        val cached = runBlocking { dao.getAll("00Q5000000LdA1x") }
        // Formatted with the app's own CRM activity formatter, so the date is stored in the same
        // form as the cached rows.
        val eightDaysAgo = DateTimeFormatterFactory.createCrmActivityDateTimeFormatter().format(ZonedDateTime.now().minusDays(8))
        runBlocking {
            // Adds one copy with the id "old" dated eight days ago; after clearing, the ids must
            // equal the original list, so only that copy is dropped.
            dao.saveAll(listOf(cached.first().copy(remoteId = "old", activityDate = eightDaysAgo)))
            (GlobalContext.get().get<CrmActivitiesRepository>() as CrmActivitiesRepositoryImpl).clearExpiredData()
        }
        assertEquals(cached.map { it.remoteId }, runBlocking { dao.getAll("00Q5000000LdA1x") }.map { it.remoteId })
    }

    @Test
    fun addsATaskToALead() {
        val activity = openRecord(CrmObjectType.LEAD, "00Q5000000LdA1x")
        activity.awaitText("Send price list")
        activity.tap(R.id.crm_details_fragment_btn_add_activity)
        // The sheet's rows live in its own view, so the search is rooted there rather than in the
        // window.
        activity.tapRow("Add a task", activity.sheet().requireView())
        activity.awaitDestination("add_activity_fragment")
        activity.type(R.id.add_activity_fragment_et_subject, "Call back about pallets")
        activity.type(R.id.add_activity_fragment_et_comment, "Ask for photos")
        activity.tap(R.id.add_activity_fragment_text_save)

        activity.awaitDestination("crm_details_fragment")
        activity.awaitText("Call back about pallets")
        val added = activities.first()
        // The server's newest activity carries the chosen subtype, the typed subject and comment,
        // and the lead's id as whatId.
        assertEquals(listOf("Task", "Call back about pallets", "Ask for photos", "00Q5000000LdA1x"),
            listOf(added["subtype"], added["subject"], added["description"], added["whatId"]))
    }

    @Test
    fun editsAnActivity() {
        // The task is stored under the contact (her CRM tab) and under the lead.
        val activity = openRecord(CrmObjectType.LEAD, "00Q5000000LdA1x", crmTabFirst = true)
        val lead = { Host.texts(activity.fragment.requireView()) }
        val dao = GlobalContext.get().get<CrmActivityDao>()
        // Waits until the lead's activities are cached before tapping the task row.
        Host.until { runBlocking { dao.getAll("00Q5000000LdA1x").isNotEmpty() } }
        activity.tapRow("Send price list")
        activity.awaitDestination("crm_activity_details_fragment")
        activity.awaitText("Due date")
        activity.tap(R.id.crm_activity_details_fragment_edit_activity_button)
        activity.awaitDestination("add_activity_fragment")
        assertEquals("Edit task", activity.text(R.id.add_activity_fragment_title))
        // The edit form is filled with the task's existing start date.
        assertTrue(activity.text(R.id.add_activity_fragment_start_date_text).isNotEmpty())
        activity.type(R.id.add_activity_fragment_et_subject, "Send the new price list")
        activity.tap(R.id.add_activity_fragment_text_save)

        activity.awaitDestination("crm_activity_details_fragment")
        activity.awaitText("Send the new price list")
        assertTrue("Due date" in activity.screen())
        assertEquals("Send the new price list", activities.first { it["id"] == "00T5000000Ac02" }["subject"])
        // The lead's Recent activity shows the edit too.
        activity.navController.navigateUp()
        activity.awaitDestination("crm_details_fragment")
        Host.until { "Upcoming activities" in lead() }
        // Waits after the heading appears so any stale row would already have been replaced before
        // the old subject is checked for absence.
        Host.idle(1000)
        assertTrue("Send the new price list" in lead() && "Send price list" !in lead())
        // So does her CRM tab.
        activity.navController.navigateUp()
        activity.awaitDestination("contact_details_fragment")
        // The tab's texts, or empty while the list is not shown.
        val tab = { activity.findViewById<View>(R.id.crm_recycler)?.let(Host::texts).orEmpty() }
        Host.until { "Intro call" in tab() }
        Host.idle(1000)
        assertTrue("Send the new price list" in tab() && "Send price list" !in tab())
    }

    @Test
    fun offersTheSubtypesThatTheCrmAndParentAllow() {
        val activity = openRecord(CrmObjectType.CASE, "5005000000CsC3z")
        // A Salesforce case lists its activities in one group and may only log a call.
        activity.awaitText("Arrange replacement")
        // Without a Past activities heading, all of the case's activities form one group.
        assertFalse("Past activities" in activity.screen())
        assertEquals("Log a call", activity.text(R.id.crm_details_fragment_btn_add_activity))
        // Shows a fresh sheet for the given parent and source, reads its options, then dismisses
        // it so the next call finds a single sheet.
        fun sheet(parent: ActivityParentType, source: IntegrationSource): List<String> {
            AddActivityBottomDialog.newInstance(parent, source).show(activity.fragment.childFragmentManager, null)
            Host.idle(300)
            return Host.texts(activity.sheet().requireView()).also { activity.sheet().dismiss(); Host.idle(300) }
        }
        assertEquals(listOf("Log a call", "Add a task", "Add an event"), sheet(ActivityParentType.LEAD, IntegrationSource.SALESFORCE))
        assertEquals(listOf("Log a call"), sheet(ActivityParentType.CASE, IntegrationSource.SALESFORCE))
        assertEquals(listOf("Log a call", "Add a task"), sheet(ActivityParentType.CASE, IntegrationSource.SUGAR_CRM))
        assertEquals(listOf("Log a call", "Add a task", "Add an appointment"),
            sheet(ActivityParentType.OPPORTUNITY, IntegrationSource.MICROSOFT_DYNAMICS))

        // The case allows only one subtype, so the button goes straight to the form without a
        // sheet.
        activity.tap(R.id.crm_details_fragment_btn_add_activity)
        activity.awaitDestination("add_activity_fragment")
        assertEquals("Log a call", activity.text(R.id.add_activity_fragment_title))
    }

    @Test
    fun validatesTheSubjectAndTheDates() {
        val activity = openRecord(CrmObjectType.OPPORTUNITY, "0065000000OpB2y")
        activity.awaitText("Negotiation meeting")
        activity.tap(R.id.crm_details_fragment_btn_add_activity)
        activity.tapRow("Add an event", activity.sheet().requireView())
        activity.awaitDestination("add_activity_fragment")
        // The server's count before any save, so a refused save can be shown to add nothing.
        val count = activities.size
        // The subject is required and at most 255 characters for Salesforce.
        activity.type(R.id.add_activity_fragment_et_subject, "x".repeat(300))
        // Typing 300 characters leaves 255 in the field.
        assertEquals(255, activity.text(R.id.add_activity_fragment_et_subject).length)
        activity.type(R.id.add_activity_fragment_et_subject, "")
        assertTrue("Enter a subject" in activity.screen())
        // A Salesforce event needs both dates; an end before the start is refused.
        activity.type(R.id.add_activity_fragment_et_subject, "Site visit")
        // With only a subject, save stays disabled because this event needs both dates.
        assertFalse(activity.saveEnabled())
        // Start is now + 86 400 000 ms, one day ahead. The end is first set 3 600 000 ms (one
        // hour) before it: save is enabled, but saving shows Invalid date and adds nothing.
        val start = System.currentTimeMillis() + 86_400_000
        activity.form().setStartDate(start)
        assertFalse(activity.saveEnabled())
        activity.form().setEndDate(start - 3_600_000)
        Host.idle(300)
        assertTrue(activity.saveEnabled())
        activity.tap(R.id.add_activity_fragment_text_save)
        Host.until { "Invalid date" in activity.dialogTexts() }
        assertEquals(count, activities.size)
        // Dismisses the error dialogs so the next save tap is not blocked.
        activity.fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        // An end one hour after the start is accepted, and the newest server activity becomes an
        // Event with this subject.
        activity.form().setEndDate(start + 3_600_000)
        activity.tap(R.id.add_activity_fragment_text_save)
        activity.awaitDestination("crm_details_fragment")
        assertEquals(listOf("Event", "Site visit"), activities.first().let { listOf(it["subtype"], it["subject"]) })

        // Dynamics allows 200 characters.
        activity.navController.navigate(CrmDetailsFragmentDirections.actionStartAddActivity(
            subtype = ActivitySubtype.APPOINTMENT, activityParentType = ActivityParentType.OPPORTUNITY,
            crmObjectId = "0065000000OpB2y", contactId = "g-1001", mode = Mode.ADD, source = IntegrationSource.MICROSOFT_DYNAMICS))
        activity.awaitText("New appointment")
        activity.type(R.id.add_activity_fragment_et_subject, "x".repeat(300))
        // The same 300 characters are cut to 200 for this source.
        assertEquals(200, activity.findViewById<EditText>(R.id.add_activity_fragment_et_subject)!!.text.length)
    }
}
