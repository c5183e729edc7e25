package com.cynerix.domain.contact.contact

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * Represents an email address from a contact record.
 *
 * @property displayName A human-readable representation of the email address.
 * @property formattedType A human-readable representation of the email address type,
 *                         `null` if undefined.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class EmailAddress(
    val displayName: String = "",
    val formattedType: String? = null,
) : Parcelable {
    /**
     * Equality uses displayName only, so two addresses differing just in formattedType are equal
     * and collapse in sets.
     */
    override fun equals(other: Any?) = when (other) {
        is EmailAddress -> displayName == other.displayName
        else -> false
    }

    /**
     * Hashes the same single field equals compares, keeping hash-based collections consistent.
     */
    override fun hashCode() = displayName.hashCode()
}
