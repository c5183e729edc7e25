/*
 * Converts the arguments of the multiple contacts screen to and from a Bundle: toBundle writes
 * calls, multipleMdnMatches and mode under fixed keys, and fromBundle reads those same keys back
 * into a new instance. calls and multipleMdnMatches are required, and fromBundle throws
 * IllegalArgumentException if either is missing or if calls is null. A missing mode falls back to
 * Mode.NOTIFICATION.
 */
package com.cynerix.presentation.multiplecontacts

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.cynerix.domain.callhistory.Call
import com.cynerix.presentation.multiplecontacts.MultipleContactsFragment.Mode

import java.io.Serializable

data class MultipleContactsFragmentArgs(
    val calls: Array<Call>,
    val multipleMdnMatches: Boolean,
    val mode: Mode = Mode.NOTIFICATION
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("calls", this.calls)
        result.putBoolean("multipleMdnMatches", this.multipleMdnMatches)
        // Parcelable is checked before Serializable; if Mode implements neither, no mode key is
        // written and fromBundle later falls back to the default.
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
            result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
            result.putSerializable("mode", this.mode as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): MultipleContactsFragmentArgs {
            // Set before reading so the Call objects in the parcelable array can be rebuilt with
            // this app's class loader.
            bundle.classLoader = MultipleContactsFragmentArgs::class.java.classLoader
            val __calls : Array<Call>?
            if (bundle.containsKey("calls")) {
                // Each stored element is cast to Call, so an element of another type throws
                // ClassCastException.
                __calls = (bundle.getParcelableArray("calls")?.map { it as Call })?.toTypedArray()
                    ?: throw IllegalArgumentException("Argument \"calls\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"calls\" is missing and does not have an android:defaultValue")
            }
            val __multipleMdnMatches : Boolean
            if (bundle.containsKey("multipleMdnMatches")) {
                __multipleMdnMatches = bundle.getBoolean("multipleMdnMatches")
            } else {
                throw IllegalArgumentException("Required argument \"multipleMdnMatches\" is missing and does not have an android:defaultValue")
            }
            val __mode : Mode?
            if (bundle.containsKey("mode")) {
                if (Parcelable::class.java.isAssignableFrom(Mode::class.java) ||
                    Serializable::class.java.isAssignableFrom(Mode::class.java)) {
                    // A stored null for mode is rejected rather than replaced with the default,
                    // which applies only when the key is absent.
                    __mode = bundle.get("mode") as Mode?
                    if (__mode == null) {
                        throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Mode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __mode = Mode.NOTIFICATION
            }
            return MultipleContactsFragmentArgs(__calls, __multipleMdnMatches, __mode)
        }
    }
}
