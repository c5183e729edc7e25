package com.cynerix.domain.contact.contact

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A phone number from a contact record.
 *
 * @property number the original phone number.
 * @property comparableNumber the comparable format of the phone number.
 * @property formattedType A human-readable representation of the phone number type,
 *                         `null` if undefined.
 * @property displayNumber the formatted display number for ui representation.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class PhoneNumber(
    val number: String = "",
    val comparableNumber: String = "",
    val formattedType: String? = null,
    val displayNumber: String? = null,
    val canonicalForm: String? = null
) : Parcelable {
    /**
     * Returns the phone number that should be used for making server request.
     */
    @IgnoredOnParcel
    @Transient
    val phoneNumberForRequest = canonicalForm ?: displayNumber

    /**
     * Equality uses comparableNumber only; number, formattedType, displayNumber and canonicalForm
     * are ignored, so differently formatted entries of one number are equal.
     */
    override fun equals(other: Any?) = when (other) {
        is PhoneNumber -> comparableNumber == other.comparableNumber
        else -> false
    }

    /**
     * Hashes the same field equals compares, keeping hash-based collections consistent.
     */
    override fun hashCode() = comparableNumber.hashCode()
}
