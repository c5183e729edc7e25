/*
 * Navigation actions from the auth screen. Each one hands off to the graph-wide
 * NavGraphDirections, so this class adds no actions of its own.
 */
package com.cynerix.presentation.integrations.auth

import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections

class AuthIntegrationFragmentDirections private constructor() {
  companion object {
    fun startPermissionsFragment(): NavDirections = NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(
            requireLogout: Boolean
    ): NavDirections = NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
  }
}
