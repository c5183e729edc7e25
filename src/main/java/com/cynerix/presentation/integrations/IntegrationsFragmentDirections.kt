/*
 * Navigation actions available from the integrations screen. Starting auth passes the service id
 * and auth URL in a Bundle under "service_id" and "auth_url". These keys must match what
 * AuthIntegrationFragmentArgs.fromBundle reads, or the target throws. The remaining actions either
 * carry no arguments or hand off to the graph-wide NavGraphDirections.
 */
package com.cynerix.presentation.integrations

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections
import com.cynerix.R

class IntegrationsFragmentDirections private constructor() {
  /**
   * Private so that callers can only get it through actionStartAuthIntegration, typed as plain
   * NavDirections.
   */
  private data class ActionStartAuthIntegration(
    public val serviceId: String,
    public val authUrl: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_start_auth_integration

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("service_id", this.serviceId)
      result.putString("auth_url", this.authUrl)
      return result
    }
  }

  companion object {
    fun actionStartAuthIntegration(serviceId: String, authUrl: String): NavDirections =
        ActionStartAuthIntegration(serviceId, authUrl)

    fun actionStartCallHistory(): NavDirections =
        ActionOnlyNavDirections(R.id.action_start_call_history)

    fun startPermissionsFragment(): NavDirections = NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(
            requireLogout: Boolean
    ): NavDirections = NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
  }
}
