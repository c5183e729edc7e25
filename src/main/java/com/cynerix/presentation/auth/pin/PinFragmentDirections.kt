/*
 * Builds the navigation actions that start from the PIN screen. Three of them delegate to the
 * graph-wide directions. The fourth creates a private action that starts synchronisation with a
 * mode, STARTUP by default, and an optional destination. That action packs both values into a
 * Bundle and picks Parcelable or Serializable storage by checking the classes SyncMode and
 * RoutingDestination at runtime.
 */
package com.cynerix.presentation.auth.pin

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections
import com.cynerix.R
import com.cynerix.presentation.common.routing.RoutingDestination
import com.cynerix.presentation.sync.SyncMode
import java.io.Serializable

class PinFragmentDirections private constructor() {
    private data class ActionStartSync(
        val mode: SyncMode = SyncMode.STARTUP,
        val destination: RoutingDestination? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_start_sync

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check is made on the declared class, not on the value, so every call takes the
            // same branch. If the class implements neither interface, the key is left out of the
            // bundle entirely.
            if (Parcelable::class.java.isAssignableFrom(SyncMode::class.java)) {
                result.putParcelable("mode", this.mode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SyncMode::class.java)) {
                result.putSerializable("mode", this.mode as Serializable)
            }
            if (Parcelable::class.java.isAssignableFrom(RoutingDestination::class.java)) {
                // The cast is to a nullable type, so a null destination is stored as a null entry
                // under the key.
                result.putParcelable("destination", this.destination as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(RoutingDestination::class.java)) {
                result.putSerializable("destination", this.destination as Serializable?)
            }
            return result
        }
    }

    companion object {
        fun startPermissionsFragment(): NavDirections =
                NavGraphDirections.startPermissionsFragment()

        fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
                NavGraphDirections.actionShowDebugOptions(requireLogout)

        fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()

        fun actionStartSync(mode: SyncMode = SyncMode.STARTUP, destination: RoutingDestination? =
                null): NavDirections = ActionStartSync(mode, destination)
    }
}
