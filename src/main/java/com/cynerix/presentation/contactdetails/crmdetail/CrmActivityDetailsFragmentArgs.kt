/*
 * Carries the two required navigation arguments for the CRM activity details screen and converts
 * them to and from a Bundle. toBundle writes each value under the keys "activity" and "source". It
 * picks putParcelable or putSerializable by checking at runtime which interface the type
 * implements. fromBundle reads the same keys back, so the key strings on both sides must stay in
 * step. Reading throws when a key is absent, when its value is null, or when the type implements
 * neither interface.
 */
package com.cynerix.presentation.contactdetails.crmdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.crmdetails.model.CrmActivity
import java.io.Serializable

data class CrmActivityDetailsFragmentArgs(
  val activity: CrmActivity,
  val source: IntegrationSource
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a type that implements both is always stored
    // as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java)) {
      result.putParcelable("activity", this.activity as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CrmActivity::class.java)) {
      result.putSerializable("activity", this.activity as Serializable)
    } else {
      throw UnsupportedOperationException(CrmActivity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
      result.putParcelable("source", this.source as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
      result.putSerializable("source", this.source as Serializable)
    } else {
      throw UnsupportedOperationException(IntegrationSource::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CrmActivityDetailsFragmentArgs {
      // Setting this class loader lets the bundle unmarshal the app's own Parcelable classes when
      // the values are read below.
      bundle.setClassLoader(CrmActivityDetailsFragmentArgs::class.java.classLoader)
      val __activity : CrmActivity?
      if (bundle.containsKey("activity")) {
        if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java) ||
            Serializable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          // bundle.get returns the stored object whether it went in through putParcelable or
          // putSerializable, so one read covers both branches of toBundle. If some other type sits
          // under the key, the cast throws ClassCastException.
          __activity = bundle.get("activity") as CrmActivity?
        } else {
          throw UnsupportedOperationException(CrmActivity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__activity == null) {
          throw IllegalArgumentException("Argument \"activity\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Neither argument has a fallback, so a missing key is always an error rather than a
        // default.
        throw IllegalArgumentException("Required argument \"activity\" is missing and does not have an android:defaultValue")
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
      // Both locals are proven non-null by the checks above, which lets them pass as the non-null
      // constructor parameters.
      return CrmActivityDetailsFragmentArgs(__activity, __source)
    }
  }
}
