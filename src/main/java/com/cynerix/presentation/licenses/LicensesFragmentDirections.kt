/*
 * Exposes the navigation directions available from the licenses screen. Each function returns the
 * matching global action from NavGraphDirections.
 */
package com.cynerix.presentation.licenses

import androidx.navigation.NavDirections

import com.cynerix.NavGraphDirections

/**
 * The private constructor leaves only the companion's functions usable.
 */
class LicensesFragmentDirections private constructor() {
  companion object {
    fun startPermissionsFragment(): NavDirections = NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
        NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
  }
}
