/*
 * Carries the fromSplash navigation argument and round-trips it through a Bundle under key
 * "fromSplash".
 */
package com.cynerix.presentation.auth.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginFragmentArgs(
    val fromSplash: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("fromSplash", this.fromSplash)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // Class loader is set before any read so unparcelling uses this class's loader.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            val __fromSplash : Boolean
            // Absent key yields false, same as the constructor default.
            if (bundle.containsKey("fromSplash")) {
                __fromSplash = bundle.getBoolean("fromSplash")
            } else {
                __fromSplash = false
            }
            return LoginFragmentArgs(__fromSplash)
        }
    }
}
