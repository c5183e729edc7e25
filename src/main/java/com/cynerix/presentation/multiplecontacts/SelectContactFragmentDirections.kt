/*
 * Builds the NavDirections used to leave this screen. Three of the factories delegate to
 * NavGraphDirections. Contact details passes contactId in its Bundle, and call history passes no
 * arguments. The private constructor leaves the companion as the only entry point.
 */
package com.cynerix.presentation.multiplecontacts

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections
import com.cynerix.R

class SelectContactFragmentDirections private constructor() {
  /**
   * Private, so callers get it only through actionToContactDetails, typed as NavDirections.
   */
  private data class ActionToContactDetails(
    val contactId: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("contactId", this.contactId)
      return result
    }

    /**
     * Pairs the contactId bundle with the contact-details action.
     */
    override fun getActionId(): Int = R.id.action_to_contact_details
  }

  companion object {
    fun startPermissionsFragment(): NavDirections =
        NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
        NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()

    fun actionToContactDetails(contactId: String): NavDirections =
        ActionToContactDetails(contactId)

    /**
     * Carries only the action id, with no arguments.
     */
    fun actionToCallHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_call_history_fragment)
  }
}
