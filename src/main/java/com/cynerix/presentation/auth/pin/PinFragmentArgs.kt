/*
 * Carries the one required transaction id to the PIN screen. It is written into a Bundle under the
 * key transaction_id and read back from one.
 */
package com.cynerix.presentation.auth.pin

import android.os.Bundle
import androidx.navigation.NavArgs

data class PinFragmentArgs(
    val transactionId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("transaction_id", this.transactionId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PinFragmentArgs {
            bundle.classLoader = PinFragmentArgs::class.java.classLoader
            val __transactionId : String?
            if (bundle.containsKey("transaction_id")) {
                __transactionId = bundle.getString("transaction_id")
                // A key that is present but holds null is rejected apart from a missing key, so
                // the constructor never receives null.
                if (__transactionId == null) {
                    throw IllegalArgumentException("Argument \"transaction_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transaction_id\" is missing and does not have an android:defaultValue")
            }
            return PinFragmentArgs(__transactionId)
        }
    }
}
