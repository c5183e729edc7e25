/*
 * Exposes this screen's navigation actions by delegating each one to the matching global
 * NavGraphDirections action; the private constructor prevents instances.
 */
package com.cynerix.presentation.settings

import com.cynerix.NavGraphDirections

class SettingsFragmentDirections private constructor() {
    companion object {
        fun startPermissionsFragment() = NavGraphDirections.startPermissionsFragment()

        fun actionShowDebugOptions(requireLogout: Boolean) =
            NavGraphDirections.actionShowDebugOptions(
                requireLogout
            )

        fun actionShowLicenses() = NavGraphDirections.actionShowLicenses()
    }
}
