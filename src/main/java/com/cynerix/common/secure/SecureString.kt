/*
 * Wraps a sensitive string so toString shows only whether it is empty. Reading characters,
 * equality, hashing and parcelling still use the real text.
 */
package com.cynerix.common.secure

import android.os.Parcel
import android.os.Parcelable

class SecureString(val value: String): CharSequence, Parcelable {
    override val length: Int
    get() = value.length

    override fun get(index: Int): Char = value[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        value.subSequence(startIndex, endIndex)

    override fun hashCode(): Int = value.hashCode()

    override fun equals(other: Any?): Boolean {
        // Equal only to another SecureString, never to a plain String with the same text.
        return (other is SecureString) && other.value == value
    }

    override fun toString(): String {
        // An empty value gives EMPTY_STRING and any other text gives VALID_STRING, so logs and
        // templates omit the content.
        return if (value.isEmpty()) "EMPTY_STRING" else "VALID_STRING"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<SecureString> {
        override fun createFromParcel(parcel: Parcel): SecureString {
            // Reads back the plain text that writeToParcel wrote; !! throws if the parcel holds
            // null.
            return SecureString(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SecureString?> {
            return arrayOfNulls(size)
        }
    }

}

val String.secure: SecureString
    get() = SecureString(this)
