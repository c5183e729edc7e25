/*
 * Exposes the nav graph's global actions under the start fragment's name. Each function returns
 * the matching NavGraphDirections value unchanged, for callers to navigate with.
 */
package com.cynerix.presentation.common

import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections

class StartDestinationFragmentDirections private constructor() {
  companion object {
    fun startPermissionsFragment(): NavDirections =
        NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
        NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections =
        NavGraphDirections.actionShowLicenses()
  }
}
