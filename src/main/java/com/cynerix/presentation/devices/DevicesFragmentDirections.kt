/*
 * Supplies this screen's navigation actions by forwarding each call to the matching
 * NavGraphDirections action; the private constructor leaves only the companion functions to use.
 */
package com.cynerix.presentation.devices

import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections

class DevicesFragmentDirections private constructor() {
  companion object {
    fun startPermissionsFragment(): NavDirections = NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(requireLogout: Boolean): NavDirections = NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
  }
}
