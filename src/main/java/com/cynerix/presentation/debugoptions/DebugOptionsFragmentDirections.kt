/*
 * Lists the navigation actions available from the debug options screen, each delegating to
 * NavGraphDirections. The private constructor leaves the companion functions as the only way in.
 */
package com.cynerix.presentation.debugoptions

import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections

class DebugOptionsFragmentDirections private constructor() {
  companion object {
    fun startPermissionsFragment(): NavDirections =
        NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(requireLogout: Boolean) =
        NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses() = NavGraphDirections.actionShowLicenses()
  }
}
