package com.cynerix

import android.graphics.Bitmap
import android.graphics.Canvas
import com.cynerix.presentation.main.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubdialer.DialerStandIn
import stubserver.BackendServer
import java.io.File
import kotlin.system.exitProcess

/**
 * The start (README): does the host's part under Robolectric and no more. It starts the stand-in
 * server, points the app at it through the app's own base_url setting, launches MainActivity as
 * Android would (with the dialer stand-in installed when -Dtethered=MDN is given), then saves a
 * picture of the screen to target/screen.png and prints the current destination and the texts.
 * Not a test: Surefire leaves it out; main() runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        val server = BackendServer().start()
        try {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            Host.prepare()
            System.getProperty("tethered")?.takeIf { it.isNotEmpty() }?.let { DialerStandIn(app).install().mdn = it }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Host.idle(2000)
            val root = activity.window.decorView
            val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(picture))
            File("target/screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val destination = activity.navController.currentDestination
            println("destination: ${destination?.let { app.resources.getResourceEntryName(it.id) }}")
            Host.texts(root).forEach { println("text: $it") }
            println("picture: target/screen.png")
        } finally {
            server.stop()
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
