/*
 * Carries the one required contactId navigation argument into and out of a Bundle. Reading fails
 * with IllegalArgumentException when the key is absent or holds null.
 */
package com.cynerix.presentation.contactdetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class ContactDetailsFragmentArgs(
    val contactId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // This key must match the key fromBundle reads, or a round trip will fail.
        result.putString("contactId", this.contactId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactDetailsFragmentArgs {
            bundle.classLoader = ContactDetailsFragmentArgs::class.java.classLoader
            val __contactId : String?
            if (bundle.containsKey("contactId")) {
                __contactId = bundle.getString("contactId")
                if (__contactId == null) {
                    throw IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue")
            }
            return ContactDetailsFragmentArgs(__contactId)
        }
    }
}
