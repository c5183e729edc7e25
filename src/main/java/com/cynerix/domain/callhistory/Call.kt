/*
 * Holds one call-history entry and makes it Parcelable by hand. writeToParcel writes each field in
 * a fixed order, and CREATOR.createFromParcel reads them back in that same order, so the two must
 * change together. The nullable service and id are each preceded by an int flag of 1 or 0, so the
 * reader knows whether a value follows.
 */
package com.cynerix.domain.callhistory

import android.os.Parcel
import android.os.Parcelable
import com.cynerix.common.secure.SecureString
import com.cynerix.domain.common.model.IntegrationSource
import java.time.ZonedDateTime

data class Call(
    val type: CallType,
    val mdn: SecureString,
    val comparableMdn: SecureString,
    val dateTime: ZonedDateTime,
    var contactId: String? = null,
    val contactName: String? = null,
    val contactPhoto: String? = null,
    val service: IntegrationSource? = null,
    var hasMultipleMatches: Boolean = false,
    val id: Long? = null,
) : Parcelable {
    /**
     * Leaves out mdn, comparableMdn, contactName and contactPhoto, so a logged Call shows only
     * ids, type, time and service.
     */
    override fun toString(): String {
        return "Call(" +
            "id=$id, " +
            "type=$type, " +
            "contactId=$contactId, " +
            "dateTime=$dateTime, " +
            "service=$service" +
            ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by its name, so the reader's CallType.valueOf fails if the name is
        // missing or has been renamed.
        parcel.writeString(type.name)
        mdn.writeToParcel(parcel, 0)
        comparableMdn.writeToParcel(parcel, 0)
        parcel.writeSerializable(dateTime)
        parcel.writeString(contactId)
        parcel.writeString(contactName)
        parcel.writeString(contactPhoto)
        // Writes flag 1 then the name, or 0 alone; createFromParcel reads the int first to decide
        // whether a string follows.
        if (service != null) {
            parcel.writeInt(1)
            parcel.writeString(service.name)
        } else {
            parcel.writeInt(0)
        }
        // Sent as an int with 1 for true; on reading, any nonzero value becomes true.
        parcel.writeInt(if (hasMultipleMatches) 1 else 0)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Call> {
        override fun createFromParcel(parcel: Parcel): Call {
            return Call(
                CallType.valueOf(requireNotNull(parcel.readString())),
                SecureString.CREATOR.createFromParcel(parcel),
                SecureString.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as ZonedDateTime,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    IntegrationSource.valueOf(requireNotNull(parcel.readString()))
                } else {
                    null
                },
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
            )
        }

        override fun newArray(size: Int): Array<Call?> {
            return arrayOfNulls(size)
        }
    }
}
