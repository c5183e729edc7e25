package com.cynerix

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cynerix.presentation.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
    }

    fun tethered(mdn: String? = ACCOUNT) = DialerStandIn(app).install().also { it.mdn = mdn }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Host.idle(500) }

    val MainActivity.destination get() = resources.getResourceEntryName(navController.currentDestination!!.id)

    val MainActivity.fragment: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment!!

    fun MainActivity.awaitDestination(name: String) = Host.until { destination == name }

    fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    companion object {
        const val ACCOUNT = "2025550143"
        const val PIN = "246810"
    }
}
