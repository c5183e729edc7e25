/*
 * Navigation arguments for the email details screen: an id, a title, an integration source and a
 * contact id. toBundle writes them under fixed string keys and fromBundle reads the same keys
 * back, so the two key sets must stay in step. The source is stored as Parcelable or Serializable,
 * depending on which interface IntegrationSource implements, as checked by reflection at runtime.
 * fromBundle rejects any missing or null argument with an IllegalArgumentException, because none
 * of them has a default.
 */
package com.cynerix.presentation.contactdetails.emaildetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.cynerix.domain.common.model.IntegrationSource
import java.io.Serializable

data class EmailDetailsFragmentArgs(
    val id: String,
    val title: String,
    val source: IntegrationSource,
    val contactId: String,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("id", id)
        putString("title", title)
        // Parcelable is checked first, so a type implementing both is stored as Parcelable;
        // fromBundle reads either form back with the untyped get.
        if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
            putParcelable("source", source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
            putSerializable("source", source as Serializable)
        } else {
            // Java enums are Serializable, so an enum source takes the branch above and never
            // reaches this throw.
            throw UnsupportedOperationException(IntegrationSource::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        putString("contactId", contactId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailDetailsFragmentArgs {
            // Setting the class loader lets the bundle unparcel the app's own classes, such as a
            // Parcelable IntegrationSource.
            bundle.classLoader = EmailDetailsFragmentArgs::class.java.classLoader
            val id : String?
            if (bundle.containsKey("id")) {
                id = bundle.getString("id")
                if (id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val title : String?
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val source : IntegrationSource?
            if (bundle.containsKey("source")) {
                if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java) ||
                    Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
                    // A value of some other type under this key makes the cast throw
                    // ClassCastException instead of the IllegalArgumentException used for missing
                    // or null values.
                    source = bundle.get("source") as IntegrationSource?
                    if (source == null) {
                        throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(IntegrationSource::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
            }
            val contactId : String?
            if (bundle.containsKey("contactId")) {
                contactId = bundle.getString("contactId")
                if (contactId == null) {
                    throw IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue")
            }
            return EmailDetailsFragmentArgs(id, title, source, contactId)
        }
    }
}
