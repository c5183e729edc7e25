/*
 * Builds the navigation directions the call history screen can follow. Each companion factory
 * returns one of three things: a bare action ID, a private data class that packs its fields into a
 * Bundle under fixed keys, or a direction taken from NavGraphDirections for graph-wide actions.
 * The private constructor means callers can use only the companion functions.
 */
package com.cynerix.presentation.callhistory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections
import com.cynerix.R
import com.cynerix.domain.callhistory.Call
import com.cynerix.presentation.multiplecontacts.MultipleContactsFragment
import java.io.Serializable

class CallHistoryFragmentDirections private constructor() {
  private data class ActionStartContactDetails(
    public val contactId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_start_contact_details

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The Bundle key is the argument name the destination reads back, so renaming it on one
        // side alone breaks the handoff.
        result.putString("contactId", this.contactId)
        return result
      }
  }

  private data class ActionToMultipleContactsFragment(
    public val calls: Array<Call>,
    public val multipleMdnMatches: Boolean,
    public val mode: MultipleContactsFragment.Mode = MultipleContactsFragment.Mode.NOTIFICATION
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_multiple_contacts_fragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The calls array goes in as a Parcelable array, so each Call is written through its
        // Parcelable implementation.
        result.putParcelableArray("calls", this.calls)
        result.putBoolean("multipleMdnMatches", this.multipleMdnMatches)
        // The mode is written as Parcelable if Mode implements it, otherwise as Serializable. If
        // Mode is neither, no "mode" entry is added.
        if (Parcelable::class.java.isAssignableFrom(MultipleContactsFragment.Mode::class.java)) {
          result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MultipleContactsFragment.Mode::class.java)) {
          result.putSerializable("mode", this.mode as Serializable)
        }
        return result
      }
  }

  public companion object {
    public fun actionStartIntegrationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_start_integrations_fragment)

    public fun actionStartContactDetails(contactId: String): NavDirections =
        ActionStartContactDetails(contactId)

    public fun actionToMultipleContactsFragment(
      calls: Array<Call>,
      multipleMdnMatches: Boolean,
      mode: MultipleContactsFragment.Mode = MultipleContactsFragment.Mode.NOTIFICATION
    ): NavDirections = ActionToMultipleContactsFragment(calls, multipleMdnMatches, mode)

    /**
     * The last three factories forward to NavGraphDirections, so these actions are defined at
     * graph level rather than on this screen.
     */
    public fun startPermissionsFragment(): NavDirections =
        NavGraphDirections.startPermissionsFragment()

    public fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
        NavGraphDirections.actionShowDebugOptions(requireLogout)

    public fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
  }
}
