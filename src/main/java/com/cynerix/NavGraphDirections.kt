/*
 * Builds the navigation directions for three graph-level actions, so callers get a NavDirections
 * without handling action ids or argument keys. Two actions carry no arguments; the debug-options
 * action packs its flag into a Bundle.
 */
package com.cynerix

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavGraphDirections private constructor() {
    companion object {
        public fun startPermissionsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.start_permissions_fragment)

        public fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
            ActionShowDebugOptions(requireLogout)

        public fun actionShowLicenses(): NavDirections =
            ActionOnlyNavDirections(R.id.action_show_licenses)
    }

    /**
     * Holds the debug flag and writes it under the "require_logout" key each time the arguments
     * are requested.
     */
    private data class ActionShowDebugOptions(
        public val requireLogout: Boolean,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_show_debug_options

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putBoolean("require_logout", this.requireLogout)
                return result
            }
    }
}
