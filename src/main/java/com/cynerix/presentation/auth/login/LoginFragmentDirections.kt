/*
 * Builds navigation actions available from the login screen: one local action to the PIN
 * destination carrying a transaction id, and three that delegate to NavGraphDirections. The
 * private constructor plus companion make it a factory with no instances.
 */
package com.cynerix.presentation.auth.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections
import com.cynerix.R

class LoginFragmentDirections private constructor() {
    /**
     * Private, so callers reach it only through actionStartPinFromLogin, typed as NavDirections.
     */
    private data class ActionStartPinFromLogin(
      val transactionId: String
    ) : NavDirections {
        override fun getActionId(): Int =
          R.id.action_start_pin_from_login

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("transaction_id", this.transactionId)
            return result
          }
    }

    companion object {
        fun actionStartPinFromLogin(transactionId: String): NavDirections =
            ActionStartPinFromLogin(transactionId)

        fun startPermissionsFragment(): NavDirections = NavGraphDirections.startPermissionsFragment()
        /**
         * Passes requireLogout straight through to the shared graph action.
         */
        fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
            NavGraphDirections.actionShowDebugOptions(requireLogout)

        fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
    }
}
