/*
 * Carries one required Boolean, requireLogout, through a Bundle under the key "require_logout".
 * toBundle writes it, and fromBundle reads it back. Because there is no default value, a missing
 * key raises IllegalArgumentException.
 */
package com.cynerix.presentation.debugoptions

import android.os.Bundle
import androidx.navigation.NavArgs

data class DebugOptionsFragmentArgs(
  val requireLogout: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("require_logout", this.requireLogout)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DebugOptionsFragmentArgs {
      bundle.classLoader = DebugOptionsFragmentArgs::class.java.classLoader
      val __requireLogout : Boolean
      if (bundle.containsKey("require_logout")) {
        __requireLogout = bundle.getBoolean("require_logout")
      } else {
        throw IllegalArgumentException("Required argument \"require_logout\" is missing and does not have an android:defaultValue")
      }
      return DebugOptionsFragmentArgs(__requireLogout)
    }
  }
}
