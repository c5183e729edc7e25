/*
 * Typed arguments for the auth screen, stored as two required strings. toBundle writes them under
 * "service_id" and "auth_url", and fromBundle reads them back from the same keys.
 */
package com.cynerix.presentation.integrations.auth

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class AuthIntegrationFragmentArgs(
  val serviceId: String,
  val authUrl: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("service_id", this.serviceId)
    result.putString("auth_url", this.authUrl)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AuthIntegrationFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.classLoader = AuthIntegrationFragmentArgs::class.java.classLoader
      val __serviceId : String?
      if (bundle.containsKey("service_id")) {
        __serviceId = bundle.getString("service_id")
        if (__serviceId == null) {
          throw IllegalArgumentException("Argument \"service_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"service_id\" is missing and does not have an android:defaultValue")
      }
      val __authUrl : String?
      if (bundle.containsKey("auth_url")) {
        __authUrl = bundle.getString("auth_url")
        if (__authUrl == null) {
          throw IllegalArgumentException("Argument \"auth_url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"auth_url\" is missing and does not have an android:defaultValue")
      }
      // It is only reached when both values passed the checks, so they are non-null here.
      return AuthIntegrationFragmentArgs(__serviceId, __authUrl)
    }
  }
}
