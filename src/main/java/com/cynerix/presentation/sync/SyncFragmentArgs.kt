/*
 * Carries the sync mode and an optional routing destination between screens, converting them to
 * and from a Bundle under the keys "mode" and "destination". Both directions use the same keys and
 * checks, so for storable values fromBundle(toBundle()) gives back an equal instance. A missing
 * key falls back to STARTUP or null.
 */
package com.cynerix.presentation.sync

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.cynerix.presentation.common.routing.RoutingDestination
import java.io.Serializable

data class SyncFragmentArgs(
    val mode: SyncMode = SyncMode.STARTUP,
    val destination: RoutingDestination? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // SyncMode is an enum, which is Serializable but not Parcelable, so the mode is stored
        // through putSerializable.
        if (Parcelable::class.java.isAssignableFrom(SyncMode::class.java)) {
            result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SyncMode::class.java)) {
            result.putSerializable("mode", this.mode as Serializable)
        }
        // If RoutingDestination is neither Parcelable nor Serializable, no destination is written,
        // and fromBundle then reads null.
        if (Parcelable::class.java.isAssignableFrom(RoutingDestination::class.java)) {
            result.putParcelable("destination", this.destination as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RoutingDestination::class.java)) {
            result.putSerializable("destination", this.destination as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SyncFragmentArgs {
            // The class loader lets the bundle resolve the app's own classes when it reads
            // parceled or serialized values.
            bundle.classLoader = SyncFragmentArgs::class.java.classLoader
            val __mode : SyncMode
            if (bundle.containsKey("mode")) {
                if (Parcelable::class.java.isAssignableFrom(SyncMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(SyncMode::class.java)) {
                    // A key that is present but null throws, so only an absent key defaults to
                    // STARTUP.
                    __mode = bundle.get("mode") as SyncMode?
                            ?:
                            throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(SyncMode::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __mode = SyncMode.STARTUP
            }
            val __destination : RoutingDestination?
            if (bundle.containsKey("destination")) {
                if (Parcelable::class.java.isAssignableFrom(RoutingDestination::class.java) ||
                        Serializable::class.java.isAssignableFrom(RoutingDestination::class.java)) {
                    // A stored null destination is returned as null. Unlike mode, it does not
                    // throw.
                    __destination = bundle.get("destination") as RoutingDestination?
                } else {
                    throw UnsupportedOperationException(RoutingDestination::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __destination = null
            }
            return SyncFragmentArgs(__mode, __destination)
        }
    }
}
