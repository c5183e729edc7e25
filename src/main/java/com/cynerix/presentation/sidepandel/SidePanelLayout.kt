/*
 * Hosts the side panel inside a drawer and keeps its highlighted entry and the drawer's lock mode
 * in step with navigation. A Container supplies the DrawerLayout and NavController. initialize
 * stores the container and registers this view as a destination listener only while the view is
 * attached. Attaching re-runs initialize and detaching unregisters. navigate and
 * openDialerApplication are public actions that close the drawer, and openDialerApplication
 * branches on appMode.
 */
package com.cynerix.presentation.sidepandel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.cynerix.R
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.ViewSidePanelBinding
import com.cynerix.domain.onetalk.AppMode

/**
 * Side panel layout that embeds into [androidx.drawerlayout.widget.DrawerLayout].
 *
 * @see setupSidePanelLayout
 */
class SidePanelLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), NavController.OnDestinationChangedListener {

    private val log = Logger("SidePanelLayout")
    /**
     * This is null until initialize runs, so every container use is null-safe and does nothing
     * before then.
     */
    private var container: Container? = null
    private val binding: ViewSidePanelBinding =
        ViewSidePanelBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Reads as an empty string while the binding holds no value.
     */
    var userMdn: String
        get() = binding.userMdn ?: ""
        set(value) {
            binding.userMdn = value
        }

    var deviceName: String
        get() = binding.deviceName ?: ""
        set(value) {
            binding.deviceName = value
        }

    var appMode: AppMode?
        get() = binding.appMode
        set(value) {
            binding.appMode = value
        }

    init {
        // Gives the layout's binding expressions access to this view's properties and methods.
        binding.layout = this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers the listener for a container set before attachment or kept across a detach.
        container?.apply(::initialize)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Balances the registration in initialize so a detached view gets no destination
        // callbacks.
        container?.navController?.removeOnDestinationChangedListener(this)
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Scans the back stack from its root and takes the first entry that maps to a selection.
        // For example, with Settings below a detail screen, Settings stays highlighted.
        binding.selection = controller.backStack
            .asSequence()
            .mapNotNull { SidePanelSelection.fromDestinationId(it.destination.id) }
            .firstOrNull()

        // Only the current destination counts here. A detail screen above Settings yields null, so
        // the drawer locks closed.
        val selection = SidePanelSelection
            .values()
            .firstOrNull { selection -> selection.destinationId == destination.id }

        log.d { "onDestinationChanged: selection = $selection" }

        if (selection != null) {
            container?.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            container?.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

    }

    /** Initializes the side panel to live in [panelContainer]. */
    fun initialize(panelContainer: Container) {
        // Removes the listener from any previous container so a swap leaves one registration.
        container?.navController?.removeOnDestinationChangedListener(this)
        container = panelContainer
        // Before attachment only the container is stored, and onAttachedToWindow adds the listener
        // later.
        if (isAttachedToWindow) {
            panelContainer.navController.addOnDestinationChangedListener(this)
        }
    }

    /**
     * Closes the drawer.
     */
    fun close() {
        log.d { "close" }
        container?.drawerLayout?.close()
    }

    /**
     * Navigates to the selected fragment and closes the drawer.
     */
    fun navigate(selection: SidePanelSelection) {
        log.d { "navigate: selection = $selection" }
        container?.navController?.apply {
            // Setting a new graph replaces the back stack, so the chosen entry becomes the root
            // instead of being pushed.
            graph = navInflater.inflate(R.navigation.nav_graph).apply {
                setStartDestination(selection.destinationId)
            }
            // NavController has no close, so this call resolves to this layout's close.
            close()
        }
    }

    /** Opens the dialer. */
    fun openDialerApplication() {
        log.d { "openDialerApplication" }
        // Closing first means the drawer shuts even when the launch fails.
        close()
        // Tethered mode launches a specific installed package instead of the system dialer, then
        // returns whether or not that launch started.
        if (appMode == AppMode.TETHERED) {
            try {
                val pm = context.packageManager
                val launchIntent = pm.getLaunchIntentForPackage("com.verizon.onetalk")
                    ?: throw IllegalArgumentException("Can't get launcher intent for an app with id com.verizon.onetalk")
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                context.startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                log.w { "openDialerApplication: failed to open fake app" }
            }
            return
        }

        // A tel: URI with no number opens the dialer with an empty number.
        val intent = Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:"))

        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // A missing dialer is logged instead of crashing the click.
            log.e(e) { "openDialerApplication: failed to open dialer" }
        }
    }

    /**
     * Implementers support side panel interaction.
     */
    interface Container {
        /**
         * Main drawer layout.
         */
        val drawerLayout: DrawerLayout

        /**
         * Side panel secondary navigation.
         */
        val navController: NavController
    }
}
