/*
 * Checks the contacts sync against the stub server's account data, both after sign-in and when the
 * background worker runs later. Each test sets the server state first, and then signs in or runs
 * SyncWorker directly. It then waits on the contacts that ContactRepository holds, the dialogs and
 * banner texts the app shows, and the delay of the one unique "SyncWorker" work in WorkManager's
 * database.
 */
package com.cynerix

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.sync.SyncWorker
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import stubserver.objs

/** The integration and contacts sync after sign-in and in the background. */
class SyncTest : AppTest() {

    private fun contacts() = runBlocking { GlobalContext.get().get<ContactRepository>().getAllContacts() }

    /**
     * single() throws unless exactly one work entry is queued under this unique name, so each call
     * also checks that there is one schedule.
     */
    private fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SyncWorker").get().single()

    /** The delay before the next background sync that the app last asked WorkManager for. */
    private fun nextSyncDelay(): Long {
        var delay = 0L
        // The WorkSpec lookup and work() run on a separate thread that is joined, so the database
        // is read off the test thread. The !! fails the test if the spec is gone, and initialDelay
        // is in milliseconds.
        thread { delay = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(work().id.toString())!!.initialDelay }.join()
        return delay
    }

    /** What WorkManager does when the periodic sync is due. */
    private fun runWorker(): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // These are hand-built parameters: a random id, empty input, no tags and run attempt 0.
        // The progress and foreground updaters throw, so a worker that reports progress or asks
        // for foreground fails the run.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerImpl.getInstance(app).workTaskExecutor, WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }
        )
        val result = AtomicReference<ListenableWorker.Result>()
        // doWork runs on its own thread and its result goes into the AtomicReference, so the test
        // thread can poll for it in Host.until.
        thread { result.set(runBlocking { SyncWorker(app, params).doWork() }) }
        Host.until(20_000) { result.get() != null }
        Host.idle(500)
        return result.get()
    }

    /**
     * This is the first text found in the latest dialog's view tree. The cast fails if the latest
     * dialog is not an AlertDialog.
     */
    private fun dialogTitle() = Host.texts((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView).first()

    /**
     * These are the account's live integration maps on the stub server. Editing one changes what
     * the server reports on the next sync.
     */
    private val integrations get() = server.state.account(ACCOUNT)!!.objs("integrations")

    @Test
    fun syncsContactsAfterSignIn() {
        signIn()
        // Sign-in should store three contacts with the g- prefix and one other, four in all.
        Host.until { contacts().map { it.id }.toSet() == setOf("g-1001", "g-1002", "g-1003", "0035000001AbCdE") }
        awaitSeen("Contacts sync finished")
        assertEquals(WorkInfo.State.ENQUEUED, work().state)
        // 105 × 60,000 ms gives 6,300,000 ms, the 105-minute delay expected after a successful
        // sync.
        assertEquals(105 * 60_000L, nextSyncDelay())
    }

    @Test
    fun backgroundSyncDetectsChangesAndEndsWithTheSession() {
        val activity = signIn()
        Host.until { contacts().size == 4 }
        // Once SALESFORCE is no longer used, its non-g- contact is dropped and the app asks for a
        // new sign-in.
        integrations.first { it["id"] == "SALESFORCE" }["used"] = false
        assertEquals(ListenableWorker.Result.success(), runWorker())
        Host.until { contacts().none { it.id == "0035000001AbCdE" } }
        assertEquals("Sign in to Salesforce again", dialogTitle())

        integrations.first { it["id"] == "G_SUITE" }["active"] = false
        assertEquals(ListenableWorker.Result.success(), runWorker())
        Host.until { contacts().none { it.id.startsWith("g-") } }
        assertEquals("Google Workspace is suspended", dialogTitle())
        // The suspended integration stays in use: the next sync changes nothing and keeps its schedule.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertEquals("Google Workspace is suspended", dialogTitle())
        assertEquals(WorkInfo.State.ENQUEUED, work().state)

        integrations.forEach { it["active"] = false }
        // With every integration inactive the worker asks for a retry, and the next try waits 15 ×
        // 60,000 = 900,000 ms.
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        assertEquals("Integrations deactivated", dialogTitle())
        assertEquals(15 * 60_000L, nextSyncDelay())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the dialog ends the session: the login screen shows and the periodic work is
        // cancelled.
        activity.awaitDestination("login_fragment")
        Host.until { work().state == WorkInfo.State.CANCELLED }
    }

    @Test
    fun resumesContactPagesAfterAFailedPage() {
        val contacts = server.state.account(ACCOUNT)!!.objs("contacts")
        // 1200 extra contacts plus the four existing ones give the 1204 awaited later.
        repeat(1200) { i -> contacts += linkedMapOf<String, Any?>("id" to "bulk-$i", "service" to "G_SUITE", "displayName" to "Person $i") }
        // Removing bulk-1100's id breaks the page that holds it, so the sync fails partway.
        val broken = contacts.first { it["id"] == "bulk-1100" }.apply { remove("id") }
        val activity = signIn()
        val banner = activity.findViewById<View>(R.id.main_banner)!!
        Host.until { "Contacts sync failed" in Host.texts(banner) }
        // No contacts are stored after the failure, not even pages fetched before the broken one.
        assertTrue(contacts().isEmpty())
        // A failed sync retries after 60,000 ms, one minute.
        assertEquals(60_000L, nextSyncDelay())

        broken["id"] = "bulk-1100"
        // The renamed contact must still read "Person 0" afterwards, which shows that pages
        // fetched before the failure are not fetched again.
        contacts.first { it["id"] == "bulk-0" }["displayName"] = "Renamed"
        // The server holds the next page until the progress banner has been seen.
        val seen = CountDownLatch(1)
        // This thread holds server.state's lock for up to 30 s, until the latch is released.
        thread { synchronized(server.state) { seen.await(30, TimeUnit.SECONDS) } }
        // The pause lets the locking thread take the lock before the tap starts the next sync.
        Host.idle(100)
        activity.tap(R.id.new_version_update_button)
        Host.until { "Syncing your business contacts" in Host.texts(banner) }
        seen.countDown()
        Host.until { contacts().size == 1204 }
        assertEquals("Person 0", contacts().first { it.id == "bulk-0" }.displayName)
        // Afterwards the banner must be hidden, and the regular 105-minute delay is back.
        Host.until { "Contacts sync finished" in Host.seen && !banner.isShown }
        assertEquals(105 * 60_000L, nextSyncDelay())
    }
}
