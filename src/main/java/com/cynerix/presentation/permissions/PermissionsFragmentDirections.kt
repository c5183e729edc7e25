/*
 * Holds the navigation actions the permissions fragment uses; each forwards to the action of the
 * same name in the global NavGraphDirections.
 */
package com.cynerix.presentation.permissions

import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections

class PermissionsFragmentDirections private constructor() {
  companion object {
    fun startPermissionsFragment(): NavDirections =
        NavGraphDirections.startPermissionsFragment()

    /**
     * requireLogout is passed unchanged to the debug options destination.
     */
    fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
        NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
  }
}
