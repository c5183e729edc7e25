/*
 * Builds the navigation actions used from the sync screen. Only the call history action is local,
 * and the others delegate to NavGraphDirections. Because the constructor is private, callers use
 * the companion functions.
 */
package com.cynerix.presentation.sync

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections
import com.cynerix.R

class SyncFragmentDirections private constructor() {
    companion object {
        fun actionStartCallHistory(): NavDirections =
            ActionOnlyNavDirections(R.id.action_start_call_history)

        fun startPermissionsFragment(): NavDirections =
            NavGraphDirections.startPermissionsFragment()

        fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
            NavGraphDirections.actionShowDebugOptions(requireLogout)

        fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
    }
}
