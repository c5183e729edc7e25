/*
 * Supplies the navigation targets reachable from the multiple contacts screen, each as a
 * NavDirections object; only the contact details action carries an argument, and the last three
 * reuse the graph-wide actions from NavGraphDirections.
 */
package com.cynerix.presentation.multiplecontacts

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.cynerix.NavGraphDirections
import com.cynerix.R

class MultipleContactsFragmentDirections private constructor() {
    /**
     * Data class, so two directions with the same contactId compare equal.
     */
    private data class ActionToContactDetails(
        val contactId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_contact_details

        override fun getArguments() : Bundle {
            val result = Bundle()
            result.putString("contactId", this.contactId)
            return result
        }
    }

    companion object {
        /**
         * Carries no arguments, so getArguments on the result gives an empty Bundle.
         */
        fun actionToCallHistoryFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_to_call_history_fragment)

        fun actionToContactDetails(contactId: String): NavDirections =
                ActionToContactDetails(contactId)

    fun startPermissionsFragment(): NavDirections =
                NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(requireLogout: Boolean):
            NavDirections = NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
    }
}
