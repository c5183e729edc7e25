/*
 * Carries the screen's two navigation arguments, the contacts array and the mdn string, and
 * converts them to and from a Bundle under the keys "contacts" and "mdn". fromBundle accepts a
 * bundle only if both keys are present and non-null. Otherwise it throws IllegalArgumentException,
 * using a different message for a missing key and for a null value.
 */
package com.cynerix.presentation.multiplecontacts

import android.os.Bundle
import androidx.navigation.NavArgs
import com.cynerix.domain.contact.contact.Contact
import kotlin.jvm.JvmStatic

data class SelectContactFragmentArgs(
  val contacts: Array<Contact>,
  val mdn: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("contacts", this.contacts)
    result.putString("mdn", this.mdn)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SelectContactFragmentArgs {
      // Uses this class's loader so the Parcelable Contact entries can be unmarshalled from the
      // bundle.
      bundle.classLoader = SelectContactFragmentArgs::class.java.classLoader
      val __contacts : Array<Contact>?
      if (bundle.containsKey("contacts")) {
        // Each element is cast to Contact, so an element of any other type throws
        // ClassCastException.
        __contacts = bundle.getParcelableArray("contacts")?.map { it as Contact }?.toTypedArray()
        if (__contacts == null) {
          throw IllegalArgumentException("Argument \"contacts\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"contacts\" is missing and does not have an android:defaultValue")
      }
      val __mdn : String?
      if (bundle.containsKey("mdn")) {
        __mdn = bundle.getString("mdn")
        if (__mdn == null) {
          throw IllegalArgumentException("Argument \"mdn\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mdn\" is missing and does not have an android:defaultValue")
      }
      // Both values are non-null here because every other path above has thrown.
      return SelectContactFragmentArgs(__contacts, __mdn)
    }
  }
}
