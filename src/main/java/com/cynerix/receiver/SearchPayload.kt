/*
 * Holds a single mdn string that Moshi can read from JSON and that can be carried in a Parcel as
 * one written string.
 */
package com.cynerix.receiver

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchPayload(val mdn: String) : Parcelable {
    /**
     * Reads the field back in the same order writeToParcel wrote it, and a null string throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mdn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchPayload> = object : Parcelable.Creator<SearchPayload> {
            override fun createFromParcel(parcel: Parcel): SearchPayload {
                return SearchPayload(parcel)
            }

            override fun newArray(size: Int): Array<SearchPayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
