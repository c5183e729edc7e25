/*
 * Exposes the graph-wide actions from NavGraphDirections under this destination's name. Each
 * factory forwards its argument unchanged, and this destination adds no action of its own.
 */
package com.cynerix.presentation.about.embedded

import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections

class EmbeddedWebFragmentDirections private constructor() {
  companion object {
    fun startPermissionsFragment(): NavDirections =
        NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
        NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
  }
}
