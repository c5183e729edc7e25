/*
 * Holds the arguments for the add-activity screen and converts them to and from an Android Bundle
 * under fixed string keys. toBundle writes each property under its own name, picking putParcelable
 * or putSerializable by checking at runtime which interface the property's class implements, and
 * fromBundle reads the same keys back with matching checks. The two methods share only the key
 * strings, so renaming a key in one without the other breaks the round trip. Required values that
 * are missing or null in the bundle raise IllegalArgumentException, while activity and contactId
 * fall back to null when absent.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import java.io.Serializable

/**
 * activity and contactId default to null. The other five properties have no default, so every
 * caller must supply subtype, activityParentType, crmObjectId, mode and source.
 */
data class AddActivityFragmentArgs(
    val activity: CrmActivity? = null,
    val subtype: ActivitySubtype,
    val activityParentType: ActivityParentType,
    val crmObjectId: String,
    val contactId: String? = null,
    val mode: Mode,
    val source: IntegrationSource
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the class, not on the value, so a null activity still passes it and
        // is stored as a null entry. If CrmActivity implemented neither interface, no entry would
        // be written at all, and fromBundle would then read activity as null.
        if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java)) {
            result.putParcelable("activity", this.activity as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CrmActivity::class.java)) {
            result.putSerializable("activity", this.activity as Serializable?)
        }
        // Parcelable is tested before Serializable, so a class that implements both is stored as a
        // Parcelable. If the class implements neither, the exception aborts the whole conversion
        // and no Bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(ActivitySubtype::class.java)) {
            result.putParcelable("subtype", this.subtype as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActivitySubtype::class.java)) {
            result.putSerializable("subtype", this.subtype as Serializable)
        } else {
            throw UnsupportedOperationException(
                    ActivitySubtype::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ActivityParentType::class.java)) {
            result.putParcelable("activityParentType", this.activityParentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActivityParentType::class.java)) {
            result.putSerializable("activityParentType", this.activityParentType as Serializable)
        } else {
            throw UnsupportedOperationException(
                    ActivityParentType::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum.")
        }
        // Strings need no interface check. A null contactId is stored as a null entry, which
        // getString later returns as null.
        result.putString("crmObjectId", this.crmObjectId)
        result.putString("contactId", this.contactId)
        // Mode is a plain enum, and every Kotlin enum implements Serializable through
        // java.lang.Enum. So this takes the putSerializable branch; for example, Mode.EDIT is
        // stored as a Serializable under "mode".
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
            result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
            result.putSerializable("mode", this.mode as Serializable)
        } else {
            throw UnsupportedOperationException(Mode::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
            result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
            result.putSerializable("source", this.source as Serializable)
        } else {
            throw UnsupportedOperationException(IntegrationSource::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddActivityFragmentArgs {
            // The class loader is set before any read so that unparcelling can resolve this app's
            // own classes when values are pulled out below.
            bundle.setClassLoader(AddActivityFragmentArgs::class.java.getClassLoader())
            val __activity : CrmActivity?
            if (bundle.containsKey("activity")) {
                if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java) ||
                        Serializable::class.java.isAssignableFrom(CrmActivity::class.java)) {
                    // The cast keeps a stored null. So activity ends up null either from a null
                    // entry or from a missing key.
                    __activity = bundle.get("activity") as CrmActivity?
                } else {
                    throw UnsupportedOperationException(CrmActivity::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum.")
                }
            } else {
                __activity = null
            }
            val __subtype : ActivitySubtype?
            if (bundle.containsKey("subtype")) {
                if (Parcelable::class.java.isAssignableFrom(ActivitySubtype::class.java) ||
                        Serializable::class.java.isAssignableFrom(ActivitySubtype::class.java)) {
                    // A key that is present but holds null is rejected just like a missing key,
                    // because the constructor parameter is non-null. toBundle never produces this
                    // case itself, since subtype is non-nullable there.
                    __subtype = bundle.get("subtype") as ActivitySubtype?
                    if (__subtype == null) {
                        throw IllegalArgumentException("Argument \"subtype\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ActivitySubtype::class.java.getName() +
                                " must implement Parcelable or Serializable or must be an" +
                                " Enum.")
                }
            } else {
                // There is no fallback value, so a bundle lacking this key cannot be turned into
                // arguments.
                throw IllegalArgumentException("Required argument \"subtype\" is missing and does not have an android:defaultValue")
            }
            val __activityParentType : ActivityParentType?
            if (bundle.containsKey("activityParentType")) {
                if (Parcelable::class.java.isAssignableFrom(ActivityParentType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ActivityParentType::class.java)) {
                    __activityParentType = bundle.get("activityParentType") as ActivityParentType?
                    if (__activityParentType == null) {
                        throw IllegalArgumentException("Argument \"activityParentType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ActivityParentType::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"activityParentType\" is missing and does not have an android:defaultValue")
            }
            // The local is nullable only to hold the read result. Both the null branch and the
            // missing branch throw, so it is non-null by the time the constructor is called.
            val __crmObjectId : String?
            if (bundle.containsKey("crmObjectId")) {
                __crmObjectId = bundle.getString("crmObjectId")
                if (__crmObjectId == null) {
                    throw IllegalArgumentException("Argument \"crmObjectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"crmObjectId\" is missing and does not have an android:defaultValue")
            }
            val __contactId : String?
            if (bundle.containsKey("contactId")) {
                // No null check is made here, so a present key holding null gives the same result
                // as an absent key.
                __contactId = bundle.getString("contactId")
            } else {
                __contactId = null
            }
            val __mode : Mode?
            if (bundle.containsKey("mode")) {
                if (Parcelable::class.java.isAssignableFrom(Mode::class.java) ||
                        Serializable::class.java.isAssignableFrom(Mode::class.java)) {
                    // The value read back is the Serializable enum written by toBundle, so the
                    // cast restores the same constant, for example EDIT.
                    __mode = bundle.get("mode") as Mode?
                    if (__mode == null) {
                        throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Mode::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            val __source : IntegrationSource?
            if (bundle.containsKey("source")) {
                if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java) ||
                        Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
                    // Same pattern as mode: the interface check mirrors the branch that toBundle
                    // chose, so the stored object is cast back to IntegrationSource.
                    __source = bundle.get("source") as IntegrationSource?
                    if (__source == null) {
                        throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(IntegrationSource::class.java.getName() +
                                " must implement Parcelable or Serializable or must be an" +
                                " Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
            }
            // The earlier null checks let Kotlin smart-cast the nullable locals for the non-null
            // parameters. Arguments are passed by position in declaration order, so reordering the
            // constructor parameters requires changing this call to match.
            return AddActivityFragmentArgs(__activity, __subtype, __activityParentType, __crmObjectId, __contactId, __mode, __source)
        }
    }
}
