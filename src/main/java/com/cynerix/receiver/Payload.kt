/*
 * Holds a call event for one participant, read from JSON where the key remoteUri fills
 * participantMdn. It is also Parcelable, through its own writeToParcel and CREATOR.
 */
package com.cynerix.receiver

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Payload(
    val event: Event,
    @Json(name = "remoteUri")
    val participantMdn: String,
    val timestamp: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order of event name, number and timestamp must match the read order in
     * createFromParcel. Event is stored by name, so valueOf throws on a name it does not know.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(event.name)
        dest.writeString(participantMdn)
        dest.writeLong(timestamp)
    }

    companion object CREATOR : Parcelable.Creator<Payload> {
        override fun createFromParcel(parcel: Parcel): Payload = Payload(
            Event.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)
    }
}
