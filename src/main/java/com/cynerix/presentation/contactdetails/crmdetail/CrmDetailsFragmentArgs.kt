/*
 * Carries the four values the CRM details screen needs and converts them to and from an Android
 * Bundle. toBundle writes each value under a fixed string key, and fromBundle reads the same keys
 * back. The keys "type", "id", "source" and "contactId" must therefore stay identical in both
 * methods. Every argument is required and non-null.
 */
package com.cynerix.presentation.contactdetails.crmdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.crm.model.CrmObjectType
import java.io.Serializable

data class CrmDetailsFragmentArgs(
  val type: CrmObjectType,
  val id: String,
  val source: IntegrationSource,
  val contactId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check runs on the declared class, not the runtime value, so each type always takes the
    // same branch. Parcelable is tested first, so a type implementing both interfaces is stored as
    // Parcelable. An enum is Serializable, so it lands in the second branch unless it also
    // implements Parcelable.
    if (Parcelable::class.java.isAssignableFrom(CrmObjectType::class.java)) {
      result.putParcelable("type", this.type as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CrmObjectType::class.java)) {
      result.putSerializable("type", this.type as Serializable)
    } else {
      throw UnsupportedOperationException(CrmObjectType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Strings need no type check, and id and contactId are non-null here, so these keys always
    // hold real strings.
    result.putString("id", this.id)
    if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
      result.putParcelable("source", this.source as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
      result.putSerializable("source", this.source as Serializable)
    } else {
      throw UnsupportedOperationException(IntegrationSource::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("contactId", this.contactId)
    return result
  }

  companion object {
    /**
     * Reads the values in the order type, id, source, contactId and throws
     * IllegalArgumentException at the first key that is absent or holds null. A Bundle missing
     * both id and source therefore reports only id.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): CrmDetailsFragmentArgs {
      // The class loader lets the Bundle unmarshal the app's own classes, such as the type and
      // source values, when it was restored from a Parcel.
      bundle.classLoader = CrmDetailsFragmentArgs::class.java.classLoader
      val __type : CrmObjectType?
      if (bundle.containsKey("type")) {
        if (Parcelable::class.java.isAssignableFrom(CrmObjectType::class.java) ||
            Serializable::class.java.isAssignableFrom(CrmObjectType::class.java)) {
          // get returns whatever object sits under the key, so the cast fails with
          // ClassCastException if that object is not a CrmObjectType.
          __type = bundle.get("type") as CrmObjectType?
        } else {
          throw UnsupportedOperationException(CrmObjectType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      val __id : String?
      if (bundle.containsKey("id")) {
        __id = bundle.getString("id")
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __source : IntegrationSource?
      if (bundle.containsKey("source")) {
        if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java) ||
            Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          __source = bundle.get("source") as IntegrationSource?
        } else {
          throw UnsupportedOperationException(IntegrationSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__source == null) {
          throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
      }
      val __contactId : String?
      if (bundle.containsKey("contactId")) {
        __contactId = bundle.getString("contactId")
        if (__contactId == null) {
          throw IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue")
      }
      return CrmDetailsFragmentArgs(__type, __id, __source, __contactId)
    }
  }
}
